/*
 * Retrofit endpoints for the B2B feature: one posts a request form with an inn, the other sets the
 * profile's B2B flag. Both are suspend functions and may return null.
 */
package ru.belnolor.b2b.data.api

import retrofit2.http.Body
import retrofit2.http.POST
import ru.belnolor.b2b.data.dto.B2bChangeRequest
import ru.belnolor.b2b.data.dto.B2bRequestFormDto
import ru.belnolor.b2b.data.dto.B2bRequestFormResponse
import ru.belnolor.common.data.dto.response.BaseResponse

interface B2bApi {

  @POST("api/b2b/request")
  suspend fun sendB2bRequest(
    @Body requestData: B2bRequestFormDto?
  ): B2bRequestFormResponse?

  @POST("api/v1/profile/b2b")
  suspend fun updateB2bProfile(
    @Body request: B2bChangeRequest
  ): BaseResponse?
}
