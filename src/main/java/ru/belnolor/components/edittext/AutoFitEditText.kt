package ru.belnolor.components.edittext

import android.content.Context
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * Edit text that adjusts its text size to fit within the view.
 */

class AutoFitEditText
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.textViewStyle
) : AppCompatEditText(context, attrs, defStyle) {

    // Text size that is set from code. This acts as a starting point for
    // resizing.
    private var targetTextSize: Float? = null

    // Temporary upper bounds on the starting text size.
    private var maxTextSize: Float = 0.toFloat()

    // Add size cache to enable caching of measurements
    private var cacheEnabled = false

    private var paint: Paint

    // Measured width without horizontal padding.
    private var availableWidth = 0

    private var autoFitEnabled = false

    // Object used to do the actual text measuring.
    private var sizeTester: SizeTester

    private var sizeCache: SparseIntArray
    private var viewRect: RectF

    // Measuring helpers used while searching for the best text size.
    init {
        // A copy is used so that setting trial sizes does not change the size the view draws with.
        paint = TextPaint(getPaint())
        sizeCache = SparseIntArray()
        viewRect = RectF()
        sizeTester = object : SizeTester {
            // Temporary rectangle used for measurements.
            private val textRect = RectF()

            /**
             * Check if `suggestedSize` fits in `availableSpace`.
             *
             * @param suggestedSize Size of text to be tested
             * @param availableSpace available space in which text must fit
             * @return an integer < 0 if after applying `suggestedSize` to text in this TextView,
             * it takes less space than `availableSpace`, > 0 otherwise
             *
             *
             * @see SizeTester.compareSize
             */
            override fun compareSize(suggestedSize: Int, availableSpace: RectF): Int {
                paint.textSize = suggestedSize.toFloat()
                val text = text.toString()
                // Height is one line of font spacing and width is the whole text on one line;
                // wrapping is not modelled.
                textRect.bottom = paint.fontSpacing
                textRect.right = paint.measureText(text)
                textRect.offsetTo(0f, 0f)
                // Only -1 or 1 is ever returned, so the "return mid" branch of findBestSize is
                // never reached through this tester.
                return if (availableSpace.contains(textRect)) -1 else 1
            }
        }
    }

    /**
     * Resize the text size with default width and height.
     */
    private fun resizeText() {
        // Sizes are searched only while autoFitEnabled is true and a target size has been set.
        if (!autoFitEnabled) return
        targetTextSize?.let { startSize ->
            viewRect.right = measuredWidth.toFloat()
            viewRect.bottom = measuredHeight.toFloat()
            // The search runs from the rounded target size up to maxTextSize - 1. With maxTextSize
            // at 0 the range is empty and the start size is returned.
            val startSizeValue = Math.round(startSize)
            val size = searchSize(startSizeValue, maxTextSize.toInt(), sizeTester, viewRect)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        }
    }

    private fun findBestSize(
        start: Int,
        end: Int,
        sizeTester: SizeTester,
        availableSpace: RectF
    ): Int {
        var lastBest = start
        var lo = start
        var hi = end - 1
        var mid: Int
        var midValCmp: Int
        while (lo <= hi) {
            // ushr binds looser than +, so this is (lo + hi) ushr 1, which keeps the midpoint
            // non-negative even if the sum overflows Int.
            mid = lo + hi ushr 1
            midValCmp = sizeTester.compareSize(mid, availableSpace)
            if (midValCmp < 0) {
                lo = mid + 1
                lastBest = hi
            } else if (midValCmp > 0) {
                hi = mid - 1
                lastBest = hi
            } else {
                return mid
            }
        }
        // make sure to return last best
        return lastBest
    }

    private fun searchSize(
        start: Int,
        end: Int,
        sizeTester: SizeTester,
        availableSpace: RectF
    ): Int {

        if (!cacheEnabled)
            return findBestSize(start, end, sizeTester, availableSpace)

        val text = text.toString()
        val key = text.length
        var size = sizeCache.get(key)
        // SparseIntArray returns 0 for a missing key, so 0 means "not cached". The key is the text
        // length only, so texts of equal length share one size.
        if (size != 0) {
            return size
        }
        size = findBestSize(start, end, sizeTester, availableSpace)
        sizeCache.put(key, size)
        return size
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var consumed = false
        when (keyCode) {
            // Enter is consumed and never reaches the superclass, so no new line can be typed.
            KeyEvent.KEYCODE_ENTER -> return true
        }
        if (!consumed) {
            consumed = super.onKeyDown(keyCode, event)
        }
        return consumed
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Set only on the first measure with a non-zero result; later width changes do not update
        // it.
        if (availableWidth == 0) {
            availableWidth = measuredWidth - (this.paddingRight + this.paddingLeft)
        }
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        // Cached sizes depend on the view bounds, so they are cleared on every size change, even
        // when the bounds end up equal.
        sizeCache.clear()
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // If the size has changed, update the text size.
        if (width == oldWidth && height == oldHeight) return
        resizeText()
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, after: Int) {
        super.onTextChanged(text, start, before, after)
        // If the text has changed, update the text size.
        resizeText()
    }

    private interface SizeTester {
        /**
         * Compares the space taken by the text at a given size with the available space.
         *
         * @param suggestedSize Size of text to be tested
         * @param availableSpace available space in which text must fit
         * @return an integer < 0 if after applying `suggestedSize` to
         * text, it takes less space than `availableSpace`, > 0
         * otherwise
         */
        fun compareSize(suggestedSize: Int, availableSpace: RectF): Int
    }

    companion object
}
