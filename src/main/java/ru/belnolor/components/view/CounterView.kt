/*
 * Text view that always measures itself as a fixed 22 dp square, whatever its parent allows.
 */
package ru.belnolor.components.view

import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class CounterView protected constructor() : AppCompatTextView(null) {

    /**
     * Built lazily because it needs resources; for example, a density of 3 gives an exact 66 px
     * spec.
     */
    private val spec22 by lazy {
        View.MeasureSpec.makeMeasureSpec((22 * resources.displayMetrics.density).toInt(), View.MeasureSpec.EXACTLY)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        super.onMeasure(spec22, spec22)
}
