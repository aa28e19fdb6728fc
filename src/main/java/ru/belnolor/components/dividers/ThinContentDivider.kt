/*
 * Draws a thin rule: a plain view filled with one resource colour, with its height fixed at one dp
 * in pixels.
 */
package ru.belnolor.components.dividers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import ru.belnolor.components.R
import ru.belnolor.util.android.extensions.dpToPxInt

class ThinContentDivider
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.k))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An EXACTLY spec makes View's default measuring use this height whatever the layout
        // params say; the width keeps the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(context.dpToPxInt(1), MeasureSpec.EXACTLY))
    }
}
