package ru.belnolor.promo_banner.domain.entity

/**
 * The banner's collapsed and expanded heights in pixels, as the measure policy reports them.
 */
data class BannerHeightData(
    val minHeight: Int,
    val maxHeight: Int,
)
