/*
 * A ViewPager that catches IllegalArgumentException thrown while deciding to intercept a touch,
 * prints the stack trace and returns false, so the child keeps the gesture.
 */
package ru.belnolor.review.ui.gallery.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

internal class ReviewGalleryPhotoPager(
    context: Context,
    attrs: AttributeSet?,
) : ViewPager(context, attrs) {

    @Suppress("TooGenericExceptionCaught")
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return try {
            super.onInterceptTouchEvent(event)
        } catch (oie: IllegalArgumentException) {
            // Ошибку ViewPager только логируем и не перехватываем событие, чтобы не уронить приложение
            oie.printStackTrace()
            false
        }
    }
}
