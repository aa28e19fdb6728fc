/*
 * Describes a styled text block as a UiData item, with optional HTML and horizontal and vertical
 * padding. Its key comes from id, or from the text when the id is blank. equals and hashCode cover
 * all six constructor values.
 */
package ru.belnolor.components.data.ui

import ru.belnolor.components.data.TextStyle
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.utils.recycler.UiData

class TextUiData(
    val id: String = "",
    val text: CharSequenceString,
    val style: TextStyle,
    val allowHtml: Boolean = true,
    val paddingHorizontal: Int = 0,
    val paddingVertical: Int = 0,
) : UiData {

    /**
     * ifBlank falls back when id is empty or only whitespace. For example, id "intro" gives key
     * "intro", while id "   " gives text.toString(). Two blank-id items with the same text then
     * share a key.
     */
    override val itemKey: String
        get() = id.ifBlank { text.toString() }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextUiData) return false
        if (id != other.id) return false
        if (text != other.text) return false
        if (style != other.style) return false
        if (allowHtml != other.allowHtml) return false
        if (paddingHorizontal != other.paddingHorizontal) return false
        if (paddingVertical != other.paddingVertical) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + style.hashCode()
        result = 31 * result + allowHtml.hashCode()
        result = 31 * result + paddingHorizontal.hashCode()
        result = 31 * result + paddingVertical.hashCode()
        return result
    }

    override fun toString(): String =
        "TextUiData(" +
                "id=$id, " +
                "text=$text, " +
                "style=$style, " +
                "allowHtml=$allowHtml, " +
                "paddingHorizontal=$paddingHorizontal, " +
                "paddingVertical=$paddingVertical" +
                ")"
}
