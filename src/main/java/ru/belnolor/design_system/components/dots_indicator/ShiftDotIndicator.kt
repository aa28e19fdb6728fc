/*
 * A dots indicator whose dots are ImageViews in a horizontal LinearLayout, where the active dot is
 * stretched wider. While scrolling, the selected dot and its neighbour split the extra width by
 * the offset, so the width flows from one dot to the next. Every refresh returns the same lazily
 * created listener, so its memory of the last positions carries over between refreshes. In the
 * layout editor, five dots are added for preview.
 */
package ru.belnolor.design_system.components.dots_indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import kotlin.jvm.JvmOverloads

import ru.belnolor.design_system.extensions.setWidth
import ru.belnolor.design_system.extensions.setWidthMode
import ru.belnolor.util.android.utils.drawable.buildDrawable

class ShiftDotIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : DotsIndicator(context, attrs, defStyleAttr) {

    override var style: DotsViewStyle = DotsViewStyle.ShiftIndicator
    private val pageChangeListener by lazy {
        object : OnPageChangeListenerHelper() {
            /**
             * Counts the views that actually exist rather than the mediator's count, so that reset
             * indexes stay within the list.
             */
            override val pageCount: Int
                get() = dots.size

            override fun onDotsScrolled(selectedPosition: Int, nextPosition: Int, positionOffset: Float) {
                updateDotSizes(selectedPosition, nextPosition, positionOffset)
            }

            override fun resetDot(position: Int) {
                dots[position].setWidthMode(style.inactiveWidth)
            }
        }
    }
    private var container = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
    }

    init {
        addView(container, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        if (isInEditMode) {
            addDots(5)
            refresh()
        }
    }

    private fun updateDotSizes(selectedPosition: Int, nextPosition: Int, positionOffset: Float) {
        val dot = dots[selectedPosition]

        val baseWidth = style.inactiveWidth.width
        val maxWidth = style.activeWidth.width

        // With base 5, max 24 and offset 0.25, the selected dot gets 5 + 19 × 0.75 = 19.25, cut to
        // 19, and the next dot gets 5 + 19 × 0.25 = 9.75, cut to 9.
        val selectedWidth = baseWidth + (maxWidth - baseWidth) * (1 - positionOffset)

        dot.setWidth(selectedWidth.toInt())

        dots.getOrNull(nextPosition)?.also { nextDot ->
            nextDot.setWidth((baseWidth + (maxWidth - baseWidth) * positionOffset).toInt())
        }

        invalidate()
    }

    override fun addDot() {
        val dot = ImageView(context).apply {
            id = View.generateViewId()
            setImageDrawable(context.buildDrawable(style.drawable))
        }

        // Half the spacing goes on each side, so neighbouring dots end up one full spacing apart.
        val spacing = style.spacing / 2

        val layoutParams = FrameLayout.LayoutParams(
            style.inactiveWidth.width,
            style.inactiveHeight.height
        ).apply {
            setMargins(spacing, 0, spacing, 0)
        }

        dots.add(dot)
        container.addView(dot, layoutParams)
    }

    override fun removeDot() {
        // Removes the last child and the last list entry together, so the view order matches the
        // indexes in dots.
        container.removeViewAt(container.childCount - 1)
        dots.removeLast()
    }

    override fun createPageListener(): OnPageChangeListenerHelper {
        return pageChangeListener
    }
}
