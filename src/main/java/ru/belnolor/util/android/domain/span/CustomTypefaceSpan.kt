package ru.belnolor.util.android.domain.span

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class CustomTypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {
    /**
     * Override to update the text appearance of [tp].
     */
    override fun updateDrawState(tp: TextPaint?) {
        // The draw paint can be null, and then the call does nothing.
        tp?.typeface = typeface
    }

    /**
     * Override to update the text appearance of [tp].
     */
    override fun updateMeasureState(tp: TextPaint) {
        // Measuring uses the same typeface as drawing, so the measured width matches the drawn
        // text.
        tp.typeface = typeface
    }
}
