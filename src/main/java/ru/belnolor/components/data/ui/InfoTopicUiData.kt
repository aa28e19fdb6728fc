/*
 * Describes a titled block of text with start and end padding as a UiData item, with value
 * equality over all four fields. It overrides no itemKey, so its key comes from UiData itself.
 */
package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

class InfoTopicUiData(
    val title: String,
    val text: String,
    val paddingStart: Int,
    val paddingEnd: Int,
) : UiData {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InfoTopicUiData) return false
        if (title != other.title) return false
        if (text != other.text) return false
        if (paddingStart != other.paddingStart) return false
        if (paddingEnd != other.paddingEnd) return false
        return true
    }

    /**
     * Folds the four fields in declaration order with multiplier 31, the same fields equals
     * checks. With title hash t, text hash x and paddings 8 and 16, the result is ((t*31 + x)*31 +
     * 8)*31 + 16.
     */
    override fun hashCode(): Int =
        ((title.hashCode() * 31 + text.hashCode()) * 31 + paddingStart.hashCode()) * 31 + paddingEnd.hashCode()

    override fun toString(): String =
        "InfoTopicUiData(" +
                "title=$title, text=$text, " +
                "paddingStart=$paddingStart, paddingEnd=$paddingEnd" +
                ")"
}
