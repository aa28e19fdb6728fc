/*
 * Retrofit suspend endpoints that load debts and pay them; payment takes an untyped JSON body
 * assembled by callers.
 */
package ru.belnolor.debt.data.api

import com.google.gson.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import ru.belnolor.debt.data.dto.DebtsResponse
import ru.belnolor.debt.data.dto.PayResponse

interface DebtApi {

    @GET("api/v1/debts")
    suspend fun getDebts(): DebtsResponse

    @POST("api/v1/debts/pay")
    suspend fun payDebts(@Body params: JsonElement): PayResponse
}
