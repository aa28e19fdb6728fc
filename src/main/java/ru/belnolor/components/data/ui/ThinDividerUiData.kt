/*
 * Describes a thin divider by side padding and an optional color, both defaulted, with value
 * equality over the two.
 */
package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

class ThinDividerUiData(
    val sidePadding: Int = 0,
    val color: Int? = null,
) : UiData {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThinDividerUiData) return false

        if (sidePadding != other.sidePadding) return false
        if (color != other.color) return false

        return true
    }

    /**
     * A null color adds 0, so with sidePadding 16 and no color the hash is 16 * 31 = 496.
     */
    override fun hashCode(): Int {
        var result = sidePadding.hashCode()
        result = 31 * result + (color?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ThinDividerUiData(" +
                "sidePadding=$sidePadding, " +
                "color=$color" +
                ")"
}
