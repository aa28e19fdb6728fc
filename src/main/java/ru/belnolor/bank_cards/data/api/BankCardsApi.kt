package ru.belnolor.bank_cards.data.api

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.belnolor.bank_cards.data.dto.BankCardStartAddResponse
import ru.belnolor.bank_cards.data.dto.BankCardsResponse
import ru.belnolor.common.data.dto.response.BaseResponse

/**
 * Retrofit endpoints of the user's bank cards: the list, the main card, deleting, and adding one
 * through the bank's page (start, then finish by the page's order id).
 */
interface BankCardsApi {

    // Список привязанных карт
    @GET("api/v1/bank-cards")
    suspend fun fetchBankCards(): BankCardsResponse

    // Начало привязки карты: адрес страницы банка
    @POST("api/v1/bank-cards/add")
    suspend fun addBankCard(): BankCardStartAddResponse

    // Завершение привязки карты по заказу банка
    @POST("api/v1/bank-cards/add/finish")
    suspend fun finishAddCard(@Query("orderId") orderId: String): BaseResponse

    // Сделать карту основной
    @POST("api/v1/bank-cards/{id}/main")
    suspend fun setMainBankCard(@Path("id") cardId: String): BaseResponse

    // Удаление карты
    @DELETE("api/v1/bank-cards/{id}")
    suspend fun deleteBankCard(@Path("id") cardId: String): BaseResponse
}
