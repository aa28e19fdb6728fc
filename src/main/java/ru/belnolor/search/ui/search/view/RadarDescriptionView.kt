/*
 * A text view that applies the radar description text appearance when it is created and requests a
 * new layout after every text change.
 */
package ru.belnolor.search.ui.search.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import ru.belnolor.search.R

internal class RadarDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        // This runs after the superclass constructor has read attrs, so any value this style sets
        // replaces the one from the XML.
        TextViewCompat.setTextAppearance(this, R.style.TextAppearance_RadarDescription)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        // Re-measure whenever the text changes
        requestLayout()
    }
}
