/*
 * Paints the bottom sheet background from three sources, each replacing the one before. First
 * comes android:background from attributes, then a MaterialShapeDrawable from the backgroundColor
 * attribute, then a themed drawable using the theme's background color and corner radius. Each
 * drawable is built from a copy of shapeAppearanceModel made with toBuilder(), so the model itself
 * is not changed. The last source that is present wins.
 */
package ru.fendatia.cbr.core.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.core.content.res.use

import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

import ru.fendatia.cbr.R
import ru.fendatia.cbr.core.theme.CBRColorElement
import ru.fendatia.cbr.core.theme.CBRMetricElement
import ru.fendatia.cbr.internal.core.presentation.helper.ThemeHelper

/**
 * A view that implements the background of the bottom sheet.
 */
open class CBRBottomSheetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.cbr_BottomSheetViewStyle,
    defStyleRes: Int = R.style.Widget_CBRBottomSheetView
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Built once from the XML attributes and the default style, and shared by both
     * drawable-building stages below.
     */
    private val shapeAppearanceModel = ShapeAppearanceModel.builder(
        context, attrs, defStyleAttr, defStyleRes
    ).build()

    init {
        context.obtainStyledAttributes(
            attrs, R.styleable.CBRBottomSheetView, defStyleAttr, defStyleRes
        ).use { typedArray ->
            if (typedArray.hasValue(R.styleable.CBRBottomSheetView_android_background)) {
                background = typedArray.getDrawable(R.styleable.CBRBottomSheetView_android_background)
            }

            // When present, this replaces any android:background set just above.
            if (typedArray.hasValue(R.styleable.CBRBottomSheetView_backgroundColor)) {
                MaterialShapeDrawable(
                    shapeAppearanceModel.toBuilder()
                        .t(0, 0f)
                        .y(0, 0f)
                        .build()
                ).apply {
                    h0(
                        typedArray.getColorStateList(R.styleable.CBRBottomSheetView_backgroundColor)
                    )
                }.let(::setBackground)
            }
        }

        // Falls back to 0f when the theme gives no corner radius metric.
        val cornerRadius = ThemeHelper.getMetric(CBRMetricElement.BOTTOM_SHEET_CORNER_RADIUS) ?: 0f

        // Runs last, so a themed color overrides both attribute backgrounds. With no current theme
        // or no color, the attribute result stays.
        ThemeHelper.currentTheme()?.let { theme ->
            ThemeHelper.getColor(theme, CBRColorElement.BOTTOM_SHEET_BACKGROUND, ThemeHelper.getState(this))?.let { color ->
                MaterialShapeDrawable(
                    shapeAppearanceModel.toBuilder()
                        .D(0, cornerRadius)
                        .I(0, cornerRadius)
                        .build()
                ).apply {
                    h0(ColorStateList.valueOf(color.toInt()))
                }.let(::setBackground)
            }
        }
    }
}
