/*
 * Text view that handles touches on URLSpan links itself and opens the URL on release. Repeat taps
 * closer together than CLICK_INTERVAL_MS milliseconds are ignored. Touches elsewhere go to normal
 * dispatch.
 */
package ru.belnolor.deli_ui_kit.text_view

import android.content.Context
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import ru.belnolor.util.android.extensions.openUrl

open class DeliTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : AppCompatTextView(context, attrs) {

    private var lastClickTime = 0L

    /**
     * lastClickTime is updated even for ignored taps, so taps at t, t+800 and t+1600 ms open only
     * the first link.
     */
    private fun handleUrlClick(url: String) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime > CLICK_INTERVAL_MS) {
            context.openUrl(url)
        }
        lastClickTime = currentTime
    }

    // Touches over a URLSpan are consumed here; a release over it opens the link.
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val builder = SpannableStringBuilder(text)
        builder
            .getSpans(0, text.length, URLSpan::class.java)
            .find {
                val spanStart = builder.getSpanStart(it)
                val spanEnd = builder.getSpanEnd(it)
                val lineStart = layout.getLineForOffset(spanStart)
                // Padding and scroll offsets turn layout coordinates into view coordinates to
                // compare with the event.
                val top = compoundPaddingTop + scrollY
                val left = compoundPaddingLeft - scrollX
                Rect(
                    layout.getPrimaryHorizontal(spanStart).toInt() + left,
                    layout.getLineTop(lineStart) + top,
                    layout.getPrimaryHorizontal(spanEnd).toInt() + left,
                    layout.getLineBottom(lineStart) + top,
                ).contains(event.x.toInt(), event.y.toInt())
            }?.let {
                if (event.action == MotionEvent.ACTION_UP) {
                    handleUrlClick(it.url)
                }
                // Every event over a link is consumed here, including DOWN and MOVE, so none of
                // them reach the superclass dispatch.
                return true
            }
        return super.dispatchTouchEvent(event)
    }

    private companion object {

        const val CLICK_INTERVAL_MS = 1000
    }
}
