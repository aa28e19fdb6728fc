/*
 * Retrofit endpoints for offline access: reserve posts a LoadBlePackRequest and returns a BlePack,
 * and release posts a SendBlePackRequest back.
 */
package ru.belnolor.offline_mode.data.network.api

import retrofit2.http.Body
import retrofit2.http.POST
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.offline_mode.data.network.api.request.LoadBlePackRequest
import ru.belnolor.offline_mode.data.network.api.request.SendBlePackRequest
import ru.belnolor.offline_mode.domain.entity.BlePack

interface BlePackApi {

    /**
     * The nullable return type means callers must handle a missing pack as well as a decoded one.
     */
    @POST("api/v1/offline-access/reserve")
    suspend fun reserve(@Body body: LoadBlePackRequest): BlePack?

    @POST("api/v1/offline-access/release")
    suspend fun release(@Body body: SendBlePackRequest): BaseResponse?
}
