package ru.belnolor.bank_cards.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import ru.belnolor.bank_cards.data.dto.payment_methods.PaymentCardEditRequest
import ru.belnolor.bank_cards.data.dto.payment_methods.PaymentMethodChangeRequest
import ru.belnolor.bank_cards.data.dto.payment_methods.PaymentMethodChangeResponse
import ru.belnolor.bank_cards.data.dto.payment_methods.PaymentMethodListResponse
import ru.belnolor.common.data.dto.response.BaseResponse

/**
 * Retrofit endpoints of the payment methods sheet (written from PaymentMethodsRepoImpl's calls):
 * the methods for a stage, choosing one, and the card actions of the edit sheet.
 */
internal interface PaymentMethodsApi {

    // Способы оплаты для этапа (register, settings, rent)
    @GET("api/v1/payment-methods")
    suspend fun getPaymentMethods(@Query("stage") stage: String): PaymentMethodListResponse

    // Выбор способа оплаты
    @POST("api/v1/payment-methods/change")
    suspend fun changePaymentMethod(@Body request: PaymentMethodChangeRequest): PaymentMethodChangeResponse

    // Удаление карты
    @POST("api/v1/payment-methods/card/delete")
    suspend fun deleteBankCard(@Body request: PaymentCardEditRequest): BaseResponse

    // Сделать карту основной
    @POST("api/v1/payment-methods/card/main")
    suspend fun setMainBankCard(@Body request: PaymentCardEditRequest): BaseResponse
}
