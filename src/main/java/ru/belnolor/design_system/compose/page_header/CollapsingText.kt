/*
 * Describes a title that changes style as a header collapses. It keeps an expanded style and a
 * collapsed style, and lerpStyle blends them by how far the header has collapsed. Equality covers
 * all four fields.
 */
package ru.belnolor.design_system.compose.page_header

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.lerp

class CollapsingText(
    val text: String,
    val expandedTextStyle: TextStyle,
    val collapsedTextStyle: TextStyle,
    val maxLines: Int,
) {
    fun lerpStyle(collapsedFraction: Float): TextStyle {
        // A fraction of 0 gives expandedTextStyle and 1 gives collapsedTextStyle. For example, at
        // 0.5, font sizes of 32sp and 20sp blend to 26sp.
        return lerp(expandedTextStyle, collapsedTextStyle, collapsedFraction)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CollapsingText) return false

        if (text != other.text) return false
        if (expandedTextStyle != other.expandedTextStyle) return false
        if (collapsedTextStyle != other.collapsedTextStyle) return false
        return maxLines == other.maxLines
    }

    /**
     * Hashes the same four fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + expandedTextStyle.hashCode()
        result = 31 * result + collapsedTextStyle.hashCode()
        result = 31 * result + maxLines.hashCode()
        return result
    }

    override fun toString(): String {
        return "CollapsingText(" +
                "text=$text, " +
                "expandedTextStyle=$expandedTextStyle, " +
                "collapsedTextStyle=$collapsedTextStyle, " +
                "maxLines=$maxLines" +
                ")"
    }
}
