package ru.belnolor.promo_banner.domain.entity

/**
 * The banner's collapsed and expanded heights in pixels, as the measure policy reports them.
 */
data class BannerHeightData(
    val minHeight: Int,
    val maxHeight: Int,
) {
    /** The part that stays on top when the banner is collapsed. */
    fun topHeight(): Int = minHeight

    /** The banner's full height. */
    fun height(): Int = maxHeight
}
