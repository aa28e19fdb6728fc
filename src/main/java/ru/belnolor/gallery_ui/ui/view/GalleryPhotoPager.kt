package ru.belnolor.gallery_ui.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * The gallery's photo pager. A zoomed photo can make ViewPager throw while it intercepts a touch;
 * that is logged and the event is not intercepted.
 */
class GalleryPhotoPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewPager(context, attrs) {

    @Suppress("TooGenericExceptionCaught")
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return try {
            super.onInterceptTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            false
        }
    }
}
