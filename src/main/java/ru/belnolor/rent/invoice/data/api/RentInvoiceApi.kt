/*
 * Declares Retrofit endpoints for loading a rent's invoice and its trip-evaluation feedback form,
 * and for submitting feedback. Each is a suspend call that returns the parsed body or throws on a
 * failed response.
 */
package ru.belnolor.rent.invoice.data.api

import kotlinx.serialization.json.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.belnolor.rent.invoice.data.dto.RentInvoiceDataResponse
import ru.belnolor.rent.invoice.domain.entity.RentCarFeedbackFormResponse
import ru.belnolor.rent.invoice.domain.entity.RentCarFeedbackResponse

interface RentInvoiceApi {

    @GET("api/v6/invoices/{rentId}")
    suspend fun getInvoice(
        @Path("rentId") rentId: String
    ): RentInvoiceDataResponse

    @GET("api/v1/cars/trip-evaluation")
    suspend fun getFeedbackForm(
        @Query("rentId") rentId: String
    ): RentCarFeedbackFormResponse

    /**
     * This uses the same path as the form request but with POST. The body is an untyped
     * JsonObject, so the caller assembles every field name.
     */
    @POST("api/v1/cars/trip-evaluation")
    suspend fun sendFeedback(
        @Body params: JsonObject
    ): RentCarFeedbackResponse
}
