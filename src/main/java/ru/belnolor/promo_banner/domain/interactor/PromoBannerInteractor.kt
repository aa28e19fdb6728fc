/*
 * Fetches the rent banner from the API and returns only its promo header banner, which may be
 * null.
 */
package ru.belnolor.promo_banner.domain.interactor

import ru.belnolor.promo_banner.data.network.api.PromoApi
import ru.belnolor.promo_banner.domain.entity.PromoHeaderBanner

class PromoBannerInteractor(
    private val promoApi: PromoApi
) {

    suspend fun getPromoHeaderBanner(): PromoHeaderBanner? {
        val rentBanner = promoApi
            .fetchRentBanner()
        return rentBanner.promoHeaderBanner
    }
}
