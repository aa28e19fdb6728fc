/*
 * Retrofit endpoint that sends an auto-choose car setting as the body of a PUT request.
 */
package ru.belnolor.search.data.api

import retrofit2.http.Body
import retrofit2.http.PUT
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.search.data.dto.AutoChooseChangeRequest

interface SearchApi {

    /**
     * The path is relative to the Retrofit base URL, and the call returns the shared BaseResponse.
     */
    @PUT("api/v1/set-auto-choose-car")
    suspend fun setAutoChooseCar(@Body body: AutoChooseChangeRequest): BaseResponse
}
