/*
 * Draws a solid background from a color resource and inflates a fixed layout into itself at
 * construction; it holds no state and has no data setters.
 */
package ru.belnolor.camera.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ru.belnolor.camera.R
import ru.belnolor.util.android.extensions.inflate

internal class CameraPlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.e))
        inflate(R.layout.c)
    }
}
