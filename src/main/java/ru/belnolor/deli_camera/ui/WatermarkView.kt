/*
 * A text view styled as a corner watermark: the init block sets top-end gravity, the watermark
 * font, text colour, equal padding on all sides and an unshifted shadow from resources.
 * applyTextSize must be called once the caller knows the frame size, because the text size depends
 * on it.
 */
package ru.belnolor.deli_camera.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cameraresources.Colors
import cameraresources.Dimens
import cameraresources.Fonts
import fonts.FontLoader
import uiext.colorBy
import uiext.dimenPx
import uiext.dimenPxFloat

class WatermarkView constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    companion object {}

    init {
        visibility = View.VISIBLE
        gravity = Gravity.TOP or Gravity.END

        includeFontPadding = false
        typeface = FontLoader.getFont(context, Fonts.watermark)
        setTextColor(context.colorBy(Colors.watermarkText))

        val padding = dimenPx(Dimens.watermarkPadding)
        setPadding(padding, padding, padding, padding)
        setShadowLayer(
            dimenPxFloat(Dimens.watermarkShadowRadius),
            0f,
            0f,
            context.colorBy(Colors.watermarkShadow),
        )
    }

    // Text size is 4% of the smaller side
    fun applyTextSize(
        widthPx: Int,
        heightPx: Int,
    ) {
        // Picks the smaller side: height when the frame is wider than tall, otherwise width. For
        // example, 1920x1080 gives 1080, so the text size is 43.2 px.
        val base = heightPx
            .takeIf { h -> widthPx > heightPx }
            ?: widthPx
        setTextSize(TypedValue.COMPLEX_UNIT_PX, base * 0.04f)
    }
}
