/*
 * Retrofit declaration of the rent banner endpoint, whose suspending call returns the parsed
 * response wrapper.
 */
package ru.belnolor.promo_banner.data.network.api

import retrofit2.http.GET
import ru.belnolor.promo_banner.data.network.response.PromoHeaderBannerResponse

interface PromoApi {

    @GET(value = "v1/promo/banner/rent")
    suspend fun fetchRentBanner(): PromoHeaderBannerResponse
}
