/*
 * Retrofit interface for the support endpoints. Both calls suspend and return Gson-parsed response
 * DTOs.
 */
package ru.belnolor.helpdesk.data.api

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import ru.belnolor.helpdesk.data.dto.HelpdeskCategoriesResponse
import ru.belnolor.helpdesk.data.dto.HelpdeskTicketResponse

internal interface HelpdeskApi {

    @GET("api/v1/support/categories")
    suspend fun getCategories(): HelpdeskCategoriesResponse

    /**
     * The caller builds the whole MultipartBody, including any parts and images, and Retrofit
     * sends it as-is.
     */
    @POST("api/v1/support/ticket")
    suspend fun createTicket(@Body body: MultipartBody): HelpdeskTicketResponse
}
