/*
 * Image view that ignores the size its parent asks for and always measures itself as an exact
 * square, sized from the dimension R.dimen.j.
 */
package ru.belnolor.car.ui.info.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import ru.belnolor.car.R
import ru.belnolor.util.android.extensions.dimenPx

internal class CarOptionIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /**
     * Computed once, on first measure, and then reused for both axes.
     */
    private val spec20 by lazy { buildMeasureSpec() }

    private fun buildMeasureSpec(): Int {
        return MeasureSpec.makeMeasureSpec(dimenPx(R.dimen.j), MeasureSpec.EXACTLY)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both incoming specs are discarded in favor of the same exact spec.
        super.onMeasure(spec20, spec20)
    }
}
