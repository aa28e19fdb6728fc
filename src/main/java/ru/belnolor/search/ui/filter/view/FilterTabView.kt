/*
 * A single-line, all-caps, centered text view used as a filter tab. It is styled from resources,
 * with space_8 horizontal padding and a fixed height of size_40.
 */
package ru.belnolor.search.ui.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import ru.belnolor.search.R

internal class FilterTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /**
     * Computed on the first measure and reused after that; it is an EXACTLY spec of size_40
     * pixels.
     */
    private val spec40 by lazy { computeHeightMeasureSpec(context) }
    private val space8 by lazy { computeSpace8(context) }

    init {
        TextViewCompat.setTextAppearance(this, R.style.TextAppearance_FilterTab)
        // Passing a null theme resolves the color without theme attributes.
        setTextColor(ResourcesCompat.getColor(context.resources, R.color.filter_tab_text, null))
        setBackgroundResource(R.drawable.bg_filter_tab)
        setPadding(space8, 0, space8, 0)
        isAllCaps = true
        gravity = Gravity.CENTER
        maxLines = 1
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is ignored, so the view always measures exactly size_40 tall
        // whatever the TabLayout offers; the width follows the parent's spec as usual.
        super.onMeasure(widthMeasureSpec, spec40)
    }

    companion object {

        private fun computeSpace8(context: Context): Int {
            return context.resources.getDimensionPixelSize(R.dimen.space_8)
        }

        private fun computeHeightMeasureSpec(context: Context): Int {
            val h = context.resources.getDimensionPixelSize(R.dimen.size_40)
            return View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
        }
    }
}
