/*
 * Default state backed by Compose mutable state, so toggling tracking recomposes readers such as
 * the pager; tracking starts on.
 */
package ru.belnolor.design_system.compose.promo_banner

import androidx.compose.runtime.mutableStateOf

internal class PromoBannerStateImpl : PromoBannerPagerState {

    private val trackingState = mutableStateOf(true)

    override fun setTrackingEnabled(enabled: Boolean) {
        trackingState.value = enabled
    }

    override fun isTrackingEnabled(): Boolean {
        return trackingState.value
    }
}
