/*
 * Holds the promo image's current, expanded and collapsed sizes as integers.
 */
package ru.belnolor.promo_banner.ui.promo_header_banner

import androidx.compose.runtime.Immutable

@Immutable
data class ImageData(
    val size: Int,
    val expandedSize: Int,
    val collapsedSize: Int,
)
