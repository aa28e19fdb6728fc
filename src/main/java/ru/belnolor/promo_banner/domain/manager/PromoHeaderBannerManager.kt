/*
 * Supplies a stream of banner states, each pairing a show flag with a load flag.
 */
package ru.belnolor.promo_banner.domain.manager

import kotlinx.coroutines.flow.Flow

interface PromoHeaderBannerManager {

    fun getBannerState(): Flow<BannerState>

    data class BannerState(
        val isShowBanner: Boolean,
        val isLoadBanner: Boolean
    )
}
