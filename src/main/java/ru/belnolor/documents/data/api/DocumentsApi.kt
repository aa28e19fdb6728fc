/*
 * Retrofit interface for the documents endpoints: a GET returning the grouped document list, and a
 * POST to the replace path that takes a params body.
 */
package ru.belnolor.documents.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.documents.data.dto.DocumentsDeleteRequest
import ru.belnolor.documents.data.dto.DocumentsResponse

internal interface DocumentsApi {

    @GET("api/v1/documents")
    suspend fun getDocuments(): DocumentsResponse

    /**
     * The reply is read only as the shared payload/error response.
     */
    @POST("api/v1/documents/replace")
    suspend fun replaceDocuments(@Body body: DocumentsDeleteRequest): PayloadErrorResponse
}
