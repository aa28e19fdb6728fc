/*
 * Holds the input for RideReviewCard: comment text, an optional mark and star colors. Mark maps a
 * star count from 0 to 5.
 */
package ru.belnolor.design_system.components.ride_review_card

import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.text.ComponentText

data class RideReviewCardData(
    val title: ComponentText,
    val mark: Mark? = null,
    val starsColors: ColorParams = getDefaultColorParams(),
) {

    enum class Mark(val value: Int) {
        ZERO(0),
        ONE(1),
        TWO(2),
        THREE(3),
        FOUR(4),
        FIVE(5);

        companion object {
            fun fromValue(value: Int): Mark {
                // Values outside 0 to 5 fall back to ZERO.
                return entries.firstOrNull { it.value == value } ?: ZERO
            }
        }
    }
}
