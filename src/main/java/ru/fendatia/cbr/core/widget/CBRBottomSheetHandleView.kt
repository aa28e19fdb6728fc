/*
 * Draws the bottom sheet's drag handle as a rounded shape that takes its tint and size from the
 * current theme. The constructor installs a GradientDrawable whose corner radius is half the
 * themed handle height. It then tints that drawable with the handle color for the view's state.
 * onMeasure reads the themed size again to report fixed dimensions, and falls back to normal image
 * measuring when the theme gives none.
 */
package ru.fendatia.cbr.core.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat

import ru.fendatia.cbr.R
import ru.fendatia.cbr.core.theme.CBRColorElement
import ru.fendatia.cbr.core.theme.CBRMetricElement
import ru.fendatia.cbr.internal.core.presentation.helper.ThemeHelper

class CBRBottomSheetHandleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.cbr_BottomSheetHandleStyle
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        // Rounded handle: corner radius is half of the themed handle height
        ThemeHelper.getSize(CBRMetricElement.BOTTOM_SHEET_HANDLE_SIZE)?.height?.toFloat()?.let { height ->
            GradientDrawable().apply {
                // For example, a themed height of 8 gives a radius of 4, so the short ends become
                // full semicircles.
                cornerRadius = height / 2f
            }.let {
                setImageDrawable(it)
            }
        }

        ThemeHelper.currentTheme()?.let { theme ->
            ThemeHelper.getColor(theme, CBRColorElement.BOTTOM_SHEET_HANDLE, ThemeHelper.getState(this))?.let { color ->
                ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color.toInt()))
            }
        }
    }

    /**
     * resolveSizeAndState still honours the parent. A themed width of 32 under an AT_MOST 20 spec
     * yields 20 flagged as too small, and an EXACTLY spec always replaces the themed value.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        ThemeHelper.currentTheme()?.let {
            ThemeHelper.getThemeSize(it, CBRMetricElement.BOTTOM_SHEET_HANDLE_SIZE)
        }.let { size ->
            val width = size?.width
            val height = size?.height

            // If either dimension is missing, the whole themed size is dropped.
            if (width != null && height != null) {
                setMeasuredDimension(
                    View.resolveSizeAndState(width.toInt(), widthMeasureSpec, 0),
                    View.resolveSizeAndState(height.toInt(), heightMeasureSpec, 0)
                )
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }
}
