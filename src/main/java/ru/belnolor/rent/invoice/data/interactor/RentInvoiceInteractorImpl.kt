/*
 * Serves rent invoice data: invoice and promo loads go straight to the repository, while a promo
 * code goes through the API and only its toast is returned.
 */
package ru.belnolor.rent.invoice.data.interactor

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.rent.invoice.data.api.RentInvoiceApi
import ru.belnolor.rent.invoice.domain.interactor.RentInvoiceInteractor
import ru.belnolor.rent.invoice.domain.repo.RentInvoiceRepo

class RentInvoiceInteractorImpl(
    private val api: RentInvoiceApi,
    private val repo: RentInvoiceRepo,
) : RentInvoiceInteractor {

    override suspend fun loadInvoice(rentId: String) = repo.loadInvoice(rentId)

    override suspend fun loadPromo(rentId: String) = repo.loadPromo(rentId)

    override suspend fun applyPromoCode(params: String): ToastNotificationUiBlock? {
        // Throws if params is not the text of a JSON object, and nothing here catches it.
        val requestBody = Json.decodeFromString<JsonObject>(params)
        return api.sendFeedback(requestBody).toast
    }
}
