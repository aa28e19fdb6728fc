/*
 * Declares the Retrofit endpoints that upload document photos as a multipart form and fetch the
 * current document list. Either call may return a null body.
 */
package ru.belnolor.documents_registration.data.api

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import ru.belnolor.documents_registration.data.dto.DocumentsResponse
import ru.belnolor.documents_registration.data.dto.UploadDocumentsResponse

interface DocumentsApi {
    @POST("api/v2/documents/photos")
    suspend fun uploadPhotos(
        @Body form: MultipartBody
    ): UploadDocumentsResponse?

    @GET("api/v2/photos")
    suspend fun getPhotos(): DocumentsResponse?

    companion object
}
