/*
 * A RecyclerView that turns off nested scrolling, clicks, focus and the overscroll effect when it
 * is created.
 */
package ru.belnolor.components.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

open class InactiveRecyclerView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    init {
        isNestedScrollingEnabled = false
        isClickable = false
        isFocusable = false
        overScrollMode = OVER_SCROLL_NEVER
    }

}
