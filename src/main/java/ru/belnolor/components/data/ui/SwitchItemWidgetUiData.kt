/*
 * Wraps a SwitchItemUiData together with optional click data for its subtitle. The result is a
 * UiData item that takes its key from the wrapped item's id.
 */
package ru.belnolor.components.data.ui

import ru.belnolor.components.data.ui.list_item.SwitchItemUiData
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class SwitchItemWidgetUiData(
    val switchItemUiData: SwitchItemUiData,
    val subTitleClickData: ClickData?,
) : UiData {

    /**
     * Two wrappers around items with the same id share a key even when their subtitle click data
     * differs.
     */
    override val itemKey: String get() = switchItemUiData.id

    /**
     * Equality delegates to SwitchItemUiData's own equals, so the wrapper is only as strict as
     * that comparison. A null subTitleClickData matches only another null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SwitchItemWidgetUiData) return false
        if (switchItemUiData != other.switchItemUiData) return false
        if (subTitleClickData != other.subTitleClickData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = switchItemUiData.hashCode()
        result = 31 * result + (subTitleClickData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "SwitchItemWidgetUiData(" +
                "switchItemUiData=$switchItemUiData, " +
                "subTitleClickData=$subTitleClickData" +
                ")"
}
