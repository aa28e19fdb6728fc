package ru.belnolor.logout.data.api

import retrofit2.http.POST
import ru.belnolor.common.data.dto.response.BaseResponse

/**
 * Retrofit api для совершения операции выхода из приложения
 */
interface LogoutApi {
    /**
     * The path is relative, so it resolves against the Retrofit base URL.
     */
    @POST("api/v1/logout")
    suspend fun logout(): BaseResponse
}
