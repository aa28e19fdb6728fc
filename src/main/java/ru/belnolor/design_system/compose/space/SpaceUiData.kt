/*
 * Holds a fixed vertical gap, given as a Dp height, as an immutable list item.
 */
package ru.belnolor.design_system.compose.space

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import ru.belnolor.util.android.utils.recycler.UiData

@Immutable
class SpaceUiData(val heightDp: Dp) : UiData {
    /**
     * The key is the height itself, so two spacers of equal height in one list share a key.
     */
    override val itemKey get() = heightDp

    /**
     * Equality and hash use only heightDp, so instances with the same height compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpaceUiData) return false
        if (heightDp != other.heightDp) return false
        return true
    }

    override fun hashCode(): Int {
        return heightDp.hashCode()
    }

    override fun toString(): String {
        return "SpaceUiData(heightDp=$heightDp)"
    }
}
