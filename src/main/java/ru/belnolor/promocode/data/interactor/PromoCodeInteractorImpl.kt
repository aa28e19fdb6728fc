/*
 * Activates a promo code through the repository and then runs the status check on the same code
 * before returning the repository's result unchanged.
 */
package ru.belnolor.promocode.data.interactor

import ru.belnolor.promocode.domain.entity.PromoCodeActivationResult
import ru.belnolor.promocode.domain.interactor.PromoCodeInteractor
import ru.belnolor.promocode.domain.interactor.PromoCodeStatusInteractor
import ru.belnolor.promocode.domain.repo.PromoCodeRepo

internal class PromoCodeInteractorImpl(
    private val statusInteractor: PromoCodeStatusInteractor,
    private val repo: PromoCodeRepo,
) : PromoCodeInteractor {

    override suspend fun activate(promoCode: String, mode: String?, force: Boolean?): PromoCodeActivationResult {
        val result = repo.activate(promoCode)
        // This runs only after activation returns, so an exception from the repository skips the
        // status check.
        statusInteractor.checkStatus(promoCode)
        return result
    }
}
