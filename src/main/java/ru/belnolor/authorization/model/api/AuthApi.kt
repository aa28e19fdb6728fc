/*
 * Retrofit declarations for the authorization endpoints: a form-encoded login that yields a token
 * DTO, a JSON-body signup and a fetch of the allowed countries, all as suspend calls.
 */
package ru.belnolor.authorization.model.api

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import ru.belnolor.authorization.model.data.CountriesResponse
import ru.belnolor.common.data.dto.response.BaseResponse

interface AuthApi {

    /**
     * Each argument is sent under a bracketed LoginForm key.
     */
    @FormUrlEncoded
    @POST("api/v2/auth")
    suspend fun login(
        @Field("LoginForm[username]") phone: String,
        @Field("LoginForm[password]") passwordHash: String,
        @Field("LoginForm[device_token]") deviceToken: String,
        @Field("LoginForm[device_type]") deviceType: Int
    ): TokenResponseDto

    @POST("api/v3/signup")
    suspend fun signUp(@Body body: SignUpRequestDto): BaseResponse

    /**
     * The with=allowed query is fixed in the path.
     */
    @GET("api/v2/countries?with=allowed")
    suspend fun getCountryCodes(): CountriesResponse

    companion object
}
