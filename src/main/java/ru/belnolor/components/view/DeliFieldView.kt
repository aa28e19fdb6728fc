package ru.belnolor.components.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView

/**
 * A read-only form field: shows the value it is given; the screen puts its label beside it and
 * handles taps on it.
 */
class DeliFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val valueView = AppCompatTextView(context)

    init {
        orientation = VERTICAL
        addView(valueView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setValue(value: CharSequence) {
        valueView.text = value
    }
}
