/*
 * A closed set of three actions that a promo banner item can report: Badge, Button and Banner.
 */
package ru.belnolor.design_system.compose.promo_banner.item

sealed interface PromoBannerPagerItemUiAction {

    data object Badge : PromoBannerPagerItemUiAction

    data object Button : PromoBannerPagerItemUiAction

    data object Banner : PromoBannerPagerItemUiAction
}
