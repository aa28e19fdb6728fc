/*
 * Adapts the payment-methods API to PaymentMethodsRepo. It wraps card ids and change parameters
 * into request DTOs and hands the responses to PaymentMethodsDtoMapper. Before mapping the method
 * list, it asks SberPayProvider whether SberPay payments are ready, which decides whether the
 * SberPay row is shown.
 */
package ru.belnolor.bank_cards.data.repo

import ru.belnolor.bank_cards.data.api.PaymentMethodsApi
import ru.belnolor.bank_cards.data.dto.payment_methods.PaymentCardEditRequest
import ru.belnolor.bank_cards.data.dto.payment_methods.PaymentMethodChangeRequest
import ru.belnolor.bank_cards.data.mapper.PaymentMethodsDtoMapper
import ru.belnolor.bank_cards.domain.entity.PaymentMethodListData
import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage
import ru.belnolor.bank_cards.dto.repo.PaymentMethodsRepo
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.sberpay.domain.interactor.SberPayProvider

internal class PaymentMethodsRepoImpl(
    private val api: PaymentMethodsApi,
    private val sberPayProvider: SberPayProvider,
    private val paymentMethodsMapper: PaymentMethodsDtoMapper,
) : PaymentMethodsRepo {

    /**
     * Wraps the id in PaymentCardEditRequest for the delete call.
     */
    override suspend fun removeCard(cardId: String) {
        api.deleteBankCard(PaymentCardEditRequest(cardId))
    }

    /**
     * Sends the id to setMainBankCard through the same request wrapper used by removeCard.
     */
    override suspend fun getCard(cardId: String) {
        api.setMainBankCard(PaymentCardEditRequest(cardId))
    }

    override suspend fun getPaymentMethods(stage: PaymentMethodStage): PaymentMethodListData {
        // The stage is sent as its raw value.
        val response = api.getPaymentMethods(stage.value)
        // The readiness check runs after the list is fetched and is not cached, so each call
        // reflects the current device state.
        val isSberAppInstalled = sberPayProvider.isReadyForPay()
        return paymentMethodsMapper.toPaymentMethodListData(
            response = response,
            isSberAppInstalled = isSberAppInstalled,
        )
    }

    /**
     * A null id is passed through unchanged in the request. The result is a toast only when the
     * server sends a notification, otherwise null.
     */
    override suspend fun changePaymentMethod(
        paymentType: String,
        id: Int?,
    ): ToastNotificationUiBlock? {
        val request = PaymentMethodChangeRequest(
            type = paymentType,
            id = id,
        )
        val response = api.changePaymentMethod(request)
        return paymentMethodsMapper.toNotificationBlock(response)
    }
}
