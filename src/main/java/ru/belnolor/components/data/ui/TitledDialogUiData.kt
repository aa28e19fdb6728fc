/*
 * Groups a toolbar, a divider flag and a list of UiData items into one value; it is not itself a
 * UiData.
 */
package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

class TitledDialogUiData(
    val toolbar: ToolbarUiData,
    val divider: Boolean,
    val items: List<UiData>,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TitledDialogUiData) return false
        if (toolbar != other.toolbar) return false
        if (divider != other.divider) return false
        // List equality compares size and then each element in order with that element's own
        // equals. Reordering the items therefore makes two dialogs unequal.
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = toolbar.hashCode()
        result = 31 * result + divider.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }

    override fun toString(): String =
        "TitledDialogUiData(" +
                "toolbar=$toolbar, " +
                "divider=$divider, " +
                "items=$items" +
                ")"

}
