/*
 * Holds the display state of a collapsed insurance row as a UiData item: texts, optional icons,
 * optional details and section, a source name and a compact-style flag. The id stays private and
 * reaches callers only as itemKey. equals, hashCode and toString each cover all eleven constructor
 * values, so two instances match only when every value matches.
 */
package ru.belnolor.components.data.ui

import ru.belnolor.common.data.dto.TypedDetailsDto
import ru.belnolor.components.data.ui.list_item.ListSection
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.utils.recycler.UiData

class InsuranceCollapsedUiData(
    private val id: String,
    val title: CharSequenceString,
    val subTitle: CharSequenceString,
    val leftIcon: Icon.Url?,
    val rightIcon: Icon.Drawable?,
    val additionalTitle: CharSequenceString,
    val additionalSubTitle: CharSequenceString,
    val details: TypedDetailsDto?,
    val sourceName: String,
    val section: ListSection?,
    val useCompactStyle: Boolean,
) : UiData {

    /**
     * Exposes the private id as the item key. Rows with the same id but some other changed field
     * share a key yet compare unequal.
     */
    override val itemKey: String get() = id

    /**
     * Compares field by field in declaration order and stops at the first difference. A nullable
     * field matches when both sides are null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsuranceCollapsedUiData) return false
        if (id != other.id) return false
        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (leftIcon != other.leftIcon) return false
        if (rightIcon != other.rightIcon) return false
        if (additionalTitle != other.additionalTitle) return false
        if (additionalSubTitle != other.additionalSubTitle) return false
        if (details != other.details) return false
        if (sourceName != other.sourceName) return false
        if (section != other.section) return false
        if (useCompactStyle != other.useCompactStyle) return false

        return true
    }

    /**
     * A 31-based fold over the same eleven fields that equals uses, so equal objects hash equally.
     * Each null icon, details or section adds 0 at its step.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subTitle.hashCode()
        result = 31 * result + (leftIcon?.hashCode() ?: 0)
        result = 31 * result + (rightIcon?.hashCode() ?: 0)
        result = 31 * result + additionalTitle.hashCode()
        result = 31 * result + additionalSubTitle.hashCode()
        result = 31 * result + (details?.hashCode() ?: 0)
        result = 31 * result + sourceName.hashCode()
        result = 31 * result + (section?.hashCode() ?: 0)
        result = 31 * result + useCompactStyle.hashCode()
        return result
    }

    /**
     * Prints every field, including the private id, so the key appears in the text form.
     */
    override fun toString(): String =
        "InsuranceCollapsedUiData(" +
                "id=$id, " +
                "title=$title, " +
                "subTitle=$subTitle, " +
                "leftIcon=$leftIcon, " +
                "rightIcon=$rightIcon, " +
                "additionalTitle=$additionalTitle, " +
                "additionalSubTitle=$additionalSubTitle, " +
                "details=$details, " +
                "sourceName=$sourceName, " +
                "section=$section, " +
                "useCompactStyle=$useCompactStyle" +
                ")"
}
