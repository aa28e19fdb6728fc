package ru.belnolor.confirmation_prolong.data.api

import retrofit2.http.Body
import retrofit2.http.POST
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.confirmation.data.dto.ConfirmationRequest
import ru.belnolor.confirmation_prolong.data.dto.ProlongConfirmationResponse
import ru.belnolor.confirmation_prolong.data.dto.ProlongRequest

/**
 * API для продления аренды автомобиля.
 */
interface ProlongConfirmationApi {

    /**
     * Получить данные для согласия на продление аренды автомобиля.
     */
    @POST("api/v1/tariff/prolong/confirmation")
    suspend fun confirmTariffProlong(
        @Body request: ConfirmationRequest
    ): ProlongConfirmationResponse

    /**
     * Запустить продление аренды автомобиля.
     */
    @POST("api/v1/car-prolong")
    suspend fun prolongCar(
        @Body request: ProlongRequest
    ): PayloadErrorResponse

}
