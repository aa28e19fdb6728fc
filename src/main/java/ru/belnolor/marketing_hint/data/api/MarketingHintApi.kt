/*
 * Declares Retrofit suspend endpoints that fetch the active marketing hint, mark a hint viewed by
 * id, and fetch active additional hints as a modular sheet.
 */
package ru.belnolor.marketing_hint.data.api

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import ru.belnolor.common.domain.entity.ModularSheetJson
import ru.belnolor.marketing_hint.domain.entity.MarketingHint

interface MarketingHintApi {

    @GET("api/v1/marketing-hints/active")
    suspend fun getActiveMarketingHint(): MarketingHint

    /**
     * Returns nothing; the id fills the {id} path segment.
     */
    @POST("api/v2/marketing-hints/{id}/view")
    suspend fun markMarketingHintViewed(@Path("id") id: String)

    @GET("api/v1/additional-hints/active")
    suspend fun getActiveAdditionalHints(): ModularSheetJson
}
