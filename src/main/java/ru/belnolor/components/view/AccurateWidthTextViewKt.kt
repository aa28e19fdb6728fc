/*
 * Reduces a text Layout to one horizontal alignment for AccurateWidthTextView. Each line's
 * paragraph alignment is resolved against its direction, and the results are merged.
 */
@file:JvmName("AccurateWidthTextViewKt")

package ru.belnolor.components.view

import android.text.Layout

fun alignmentOf(layout: Layout) = layout.computeAlignment()

private fun Layout.computeAlignment(): ExplicitLayoutAlignment {
    if (lineCount == 0) return ExplicitLayoutAlignment.LEFT

    // Looks at the distinct per-line values: two or more give MIXED, and exactly one is returned
    // as it is.
    return (0 until lineCount).mapNotNull { lineAlignment(it) }.distinct().let {
        when {
            it.size > 1 -> ExplicitLayoutAlignment.MIXED

            else        -> it.firstOrNull() ?: ExplicitLayoutAlignment.LEFT
        }
    }
}

private fun Layout.lineAlignment(line: Int): ExplicitLayoutAlignment? {
    if (line < 0 || line >= lineCount) return null

    val isLeftToRight = getParagraphDirection(line) == Layout.DIR_LEFT_TO_RIGHT
    val alignment = getParagraphAlignment(line)

    return when {
        // The right and left constants are matched by enum name rather than by reference.
        alignment.name == "ALIGN_RIGHT" -> ExplicitLayoutAlignment.RIGHT
        alignment.name == "ALIGN_LEFT"  -> ExplicitLayoutAlignment.LEFT
        alignment == Layout.Alignment.ALIGN_CENTER -> ExplicitLayoutAlignment.CENTER

        isLeftToRight && alignment == Layout.Alignment.ALIGN_NORMAL -> ExplicitLayoutAlignment.LEFT
        isLeftToRight && alignment == Layout.Alignment.ALIGN_OPPOSITE -> ExplicitLayoutAlignment.RIGHT

        // Here the paragraph is right-to-left, so ALIGN_NORMAL starts at the right edge and
        // ALIGN_OPPOSITE falls through to LEFT.
        alignment == Layout.Alignment.ALIGN_NORMAL -> ExplicitLayoutAlignment.RIGHT
        else -> ExplicitLayoutAlignment.LEFT
    }
}
