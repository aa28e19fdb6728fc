/*
 * Places children left to right in rows with fixed spacing, up to a row cap. When an item has to
 * start the row past the cap, the item before it goes to a counter callback with the number of
 * items hidden, and every later child is set GONE. FlexboxLayout still measures the children, but
 * onLayout replaces its placement with layoutRows. Children this pass hid are kept in
 * hiddenByLayout, so the next pass can show them again, while children that callers set GONE stay
 * skipped.
 */
package ru.belnolor.design_system.components.label_group

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MarginLayoutParamsCompat
import com.google.android.flexbox.FlexboxLayout
import kotlin.jvm.JvmOverloads
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.util.android.extensions.withStyledAttributes

class DeliFlexboxLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FlexboxLayout(context, attrs) {

    /**
     * Int.MAX_VALUE means no limit. The setter only assigns the field and does not ask for a new
     * layout.
     */
    private var maxCountRows = Int.MAX_VALUE
    private var horizontalSpacing = Dimens.dimen8
    private var verticalSpacing = Dimens.dimen8
    private var counterViewUpdater: ((View, Int) -> Unit)? = null

    private var currentRow = 0
    /**
     * Only GONE children found in this set are laid out again, so a GONE set by a caller is left
     * alone.
     */
    private var hiddenByLayout = emptySet<View>()

    init {
        withStyledAttributes(attrs, R.styleable.DeliFlexboxLayout) {
            applyAttributes(this@DeliFlexboxLayout, this)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        layoutRows()
    }

    private fun layoutRows() {
        if (childCount == 0) {
            currentRow = 0
            return
        }
        currentRow = 1
        val isSingleLine = maxLine == 1

        var posX = paddingLeft
        var lastBottom = paddingTop
        var posY = lastBottom
        val rt = right - left - paddingRight
        var counterItemId = -1
        val hiddenNow = mutableSetOf<View>()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE && child !in hiddenByLayout) {
                continue
            }
            val lp = child.layoutParams as? ViewGroup.MarginLayoutParams

            val lms = lp?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0
            val lme = lp?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0

            val rightItemLimit = posX + lms + child.measuredWidth
            // the item needs a new line
            if (!isSingleLine && rightItemLimit > rt) {
                posX = paddingLeft
                posY = lastBottom + verticalSpacing
                if (currentRow == maxCountRows) {
                    // the last item of the final visible row shows the count of hidden items
                    val prevItemIndex = i - 1
                    if (prevItemIndex > 0) {
                        // Counts the children from i to the end, plus the previous item that
                        // becomes the counter. With 10 children and a wrap at i = 6, child 5 shows
                        // 5, and children 6 to 9 are hidden.
                        val countNotVisibleViews = childCount - i + 1
                        val lastItemNotVisible = getChildAt(prevItemIndex)
                        counterViewUpdater?.invoke(lastItemNotVisible, countNotVisibleViews)
                        counterItemId = prevItemIndex

                    }
                }
                currentRow++
            }

            // While counterItemId is -1 only the row cap decides. Once it is set, it falls within
            // 1..i for every later child, so all of those go GONE.
            child.visibility = if (currentRow <= maxCountRows &&
                (counterItemId !in 1..i)) {
                View.VISIBLE
            } else {
                View.GONE
            }
            if (child.visibility == View.GONE) {
                hiddenNow.add(child)
            }
            // The next row's top is the bottom of the last child laid out, plus verticalSpacing.
            lastBottom = posY + child.measuredHeight
            child.layout(
                posX + lms,
                posY,
                posX + lms + child.measuredWidth,
                lastBottom
            )
            posX += lms + lme + child.measuredWidth + horizontalSpacing
        }
        hiddenByLayout = hiddenNow
    }

    fun setCounterViewUpdater(counterViewUpdater: (View, count: Int) -> Unit) {
        this.counterViewUpdater = counterViewUpdater
    }

    fun setMaxCountRows(count: Int) {
        maxCountRows = count
    }

    companion object {

        private fun applyAttributes(
            layout: DeliFlexboxLayout,
            array: TypedArray
        ) {
            // Each attribute falls back to the current field value, so a missing attribute keeps
            // the default above.
            layout.maxCountRows = array.getInt(R.styleable.DeliFlexboxLayout_flexMaxCountRows, layout.maxCountRows)
            layout.verticalSpacing = array.getDimensionPixelSize(R.styleable.DeliFlexboxLayout_flexVerticalSpacing, layout.verticalSpacing)
            layout.horizontalSpacing = array.getDimensionPixelSize(R.styleable.DeliFlexboxLayout_flexHorizontalSpacing, layout.horizontalSpacing)
        }
    }
}
