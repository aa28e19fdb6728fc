/*
 * Describes a settings row as a UiData item keyed by its private id. The row has a title, an
 * optional subtitle and link, a checked state and click data. equals and hashCode cover all six
 * values, so flipping checked yields an unequal item under the same key.
 */
package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * clickData defaults to ClickData(id), built from the id passed in the same constructor call.
 * Omitting it therefore ties the click data to this row's id.
 */
class SettingSwitchFieldUiData(
    private val id: String,
    val title: CharSequence,
    val subTitle: String = "",
    val checked: Boolean,
    val link: String = "",
    val clickData: ClickData = ClickData(id),
) : UiData {

    override val itemKey: String get() = id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SettingSwitchFieldUiData) return false
        if (id != other.id) return false
        // title is compared through its own equals, so the result depends on the concrete
        // CharSequence types on both sides.
        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (checked != other.checked) return false
        if (link != other.link) return false
        if (clickData != other.clickData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subTitle.hashCode()
        result = 31 * result + checked.hashCode()
        result = 31 * result + link.hashCode()
        result = 31 * result + clickData.hashCode()
        return result
    }

    /**
     * Prints checked under the label switch.
     */
    override fun toString(): String =
        "SettingSwitchFieldUiData(" +
                "id=$id, " +
                "title=$title, " +
                "subTitle=$subTitle, " +
                "switch=$checked, " +
                "link=$link, " +
                "clickData=$clickData" +
                ")"
}
