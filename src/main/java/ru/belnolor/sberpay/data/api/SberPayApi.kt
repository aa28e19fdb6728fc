/*
 * Declares the two Retrofit POST calls that bind a SberPay account. The first starts binding and
 * returns the merchant and invoice data. The second finishes binding and returns only the shared
 * error payload.
 */
package ru.belnolor.sberpay.data.api

import retrofit2.http.Body
import retrofit2.http.POST
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.sberpay.data.dto.AddSberPayRequest
import ru.belnolor.sberpay.data.dto.AddSberPayResponse
import ru.belnolor.sberpay.data.dto.FinishSberPayRequest

interface SberPayApi {

    // Добавление нового привязанного счета
    @POST("api/v1/add-sberpay")
    suspend fun addSberPay(@Body body: AddSberPayRequest): AddSberPayResponse

    // Завершение привязки счета
    @POST("api/v1/finish-add-sberpay")
    suspend fun finishAddSberPay(@Body body: FinishSberPayRequest): PayloadErrorResponse

}
