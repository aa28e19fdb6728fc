/*
 * Retrofit interface for the v3 fix-tariff call, with its own request and response types.
 */
package ru.belnolor.fix.data.api

import retrofit2.http.Body
import retrofit2.http.POST
import ru.belnolor.fix.data.dto.old.OldFixTariffRequest
import ru.belnolor.fix.data.dto.old.OldFixTariffResponse

/**
 * The empty deprecation message gives callers a warning but no replacement.
 */
@Deprecated("")
interface OldFixTariffApi {

    @Deprecated("")
    @POST("api/v3/fix-tariff-request")
    suspend fun postOldFixTariffRequest(@Body body: OldFixTariffRequest): OldFixTariffResponse
}
