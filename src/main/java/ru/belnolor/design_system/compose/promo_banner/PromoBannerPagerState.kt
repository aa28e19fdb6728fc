/*
 * Switch for the pager's auto-scroll and view reporting, readable and settable.
 */
package ru.belnolor.design_system.compose.promo_banner

interface PromoBannerPagerState {

    fun setTrackingEnabled(enabled: Boolean)

    fun isTrackingEnabled(): Boolean
}
