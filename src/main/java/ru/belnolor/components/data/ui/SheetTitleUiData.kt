/*
 * Holds a title and subtitle pair as a UiData item with value equality. It overrides no itemKey
 * and relies on UiData's own key.
 */
package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

class SheetTitleUiData(
    val title: String,
    val subtitle: String,
) : UiData {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SheetTitleUiData) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false

        return true
    }

    /**
     * The two-field form of the 31-based fold: 31 times the title hash, plus the subtitle hash.
     */
    override fun hashCode(): Int =
        31 * title.hashCode() + subtitle.hashCode()

    override fun toString(): String =
        "SheetTitleUiData(" +
                "title=$title, " +
                "subtitle=$subtitle" +
                ")"
}
