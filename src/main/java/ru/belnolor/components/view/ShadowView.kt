/*
 * A plain view filled with the card_background color, resolved against the context's theme when
 * the view is built.
 */
package ru.belnolor.components.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import ru.belnolor.components.R

class ShadowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    init {
        val color = ContextCompat.getColor(context, R.color.card_background)
        setBackgroundColor(color)
    }
}
