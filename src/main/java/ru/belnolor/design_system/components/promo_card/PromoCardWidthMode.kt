/*
 * Promo card widths: Fix gives an exact pixel width, which is 240 dp converted to pixels when none
 * is passed, and Full maps to ComponentWidthMode.Full.
 */
package ru.belnolor.design_system.components.promo_card

import ru.belnolor.design_system.data.ComponentWidthMode
import ru.belnolor.util.android.extensions.dpToPx

sealed class PromoCardWidthMode(val mode: ComponentWidthMode) {
    data class Fix(
        private val width: Int = 240.dpToPx()
    ) : PromoCardWidthMode(ComponentWidthMode.Exact(width))

    object Full : PromoCardWidthMode(ComponentWidthMode.Full)
}
