/*
 * Immutable state for StarsGroup: an optional rating, an enabled flag and star colours defaulting
 * to defaultColors().
 */
package ru.belnolor.design_system.components.stars_group

import ru.belnolor.design_system.data.ColorParams

data class StarsGroupData(
    val mark: Mark? = null,
    val enabled: Boolean = true,
    val starsColors: ColorParams = defaultColors(),
) {

    enum class Mark(val value: Int) {
        ZERO(0),
        ONE(1),
        TWO(2),
        THREE(3),
        FOUR(4),
        FIVE(5);

        companion object {
            /**
             * Returns the Mark with a matching value; anything outside 0–5, such as 7 or -1, falls
             * back to ZERO.
             */
            fun fromValue(value: Int): Mark {
                return values().find { it.value == value } ?: ZERO
            }
        }
    }

}
