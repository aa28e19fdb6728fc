package ru.belnolor.components.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import ru.belnolor.components.view.extensions.setThrottledClickListener

/**
 * A sheet's title line (the text set in the layout); a tap on it runs the handler given to
 * [setClickHandler].
 */
class DeliSheetTitleLegacyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setClickHandler(click: () -> Unit) {
        setThrottledClickListener { click() }
    }
}
