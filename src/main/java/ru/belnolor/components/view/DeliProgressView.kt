package ru.belnolor.components.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import ru.belnolor.components.R
import ru.belnolor.util.android.extensions.inflateLayout

/**
 * Loading overlay: the looping progress animation centred over the screen's content. It is
 * clickable, so taps don't reach the content below while it is shown.
 */
class DeliProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        inflateLayout(R.layout.view_progress)
        isClickable = true
    }
}
