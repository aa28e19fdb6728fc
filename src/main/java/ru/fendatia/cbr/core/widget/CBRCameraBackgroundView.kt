/*
 * Fills the camera area with the theme's camera background color as a solid ColorDrawable, and
 * keeps the background CBRBackgroundView set when the theme or color is missing.
 */
package ru.fendatia.cbr.core.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet

import ru.fendatia.cbr.R
import ru.fendatia.cbr.core.theme.CBRColorElement
import ru.fendatia.cbr.internal.core.presentation.helper.ThemeHelper

class CBRCameraBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.cbr_CameraBackgroundViewStyle,
    defStyleRes: Int = R.style.Widget_CBRCameraBackgroundView,
) : CBRBackgroundView(context, attrs, defStyleAttr, defStyleRes) {

    init {
        ThemeHelper.currentTheme()?.let { theme ->
            ThemeHelper.getColor(theme, CBRColorElement.CAMERA_BACKGROUND, ThemeHelper.getState(this))?.let {
                // toInt() gives the ARGB int that ColorDrawable expects.
                ColorDrawable(it.toInt())
            }?.let(::setBackground)
        }
    }
}
