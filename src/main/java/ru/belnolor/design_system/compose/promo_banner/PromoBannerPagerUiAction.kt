/*
 * Events the pager sends to its caller; each carries the id of the banner item it concerns, from a
 * view or a tap.
 */
package ru.belnolor.design_system.compose.promo_banner

sealed interface PromoBannerPagerUiAction {

    val id: String

    data class BannerViewed(override val id: String) : PromoBannerPagerUiAction
    data class ClickBadge(override val id: String) : PromoBannerPagerUiAction
    data class ClickBanner(override val id: String) : PromoBannerPagerUiAction
    data class ClickButton(override val id: String) : PromoBannerPagerUiAction
}
