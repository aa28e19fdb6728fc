/*
 * Declares the Retrofit endpoints for client verification, document submission and the
 * account-restore flow. Each is a suspend call that Retrofit turns into an HTTP request. All three
 * restore calls return subtypes of RestoreAccountResponse, so their error payload is read the same
 * way.
 */
package ru.belnolor.registration.data.api

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import ru.belnolor.registration.data.dto.ClientVerificationInfoResponse
import ru.belnolor.registration.data.dto.DocumentsFormResponse
import ru.belnolor.registration.data.dto.RestoreAccountConfirmRequest
import ru.belnolor.registration.data.dto.RestoreAccountConfirmationResponse
import ru.belnolor.registration.data.dto.RestoreAccountDocumentResponse
import ru.belnolor.registration.data.dto.RestoreAccountRequest

interface RegistrationApi {
    /**
     * This call and submitDocumentsForm declare nullable results, so callers must handle a missing
     * body; the restore calls below declare non-null results.
     */
    @GET("api/v1/client-verification/info")
    suspend fun getClientVerificationInfo(): ClientVerificationInfoResponse?

    @POST("api/v2/documents")
    suspend fun submitDocumentsForm(@Body form: RequestBody): DocumentsFormResponse?

    @GET("api/v1/registration/merge/info")
    suspend fun getRestoreAccountInfo(): RestoreAccountDocumentResponse

    @POST("api/v1/registration/merge/request")
    suspend fun requestRestoreAccount(@Body request: RestoreAccountRequest): RestoreAccountDocumentResponse

    @POST("api/v1/registration/merge/confirm")
    suspend fun confirmRestoreAccount(@Body request: RestoreAccountConfirmRequest): RestoreAccountConfirmationResponse
}
