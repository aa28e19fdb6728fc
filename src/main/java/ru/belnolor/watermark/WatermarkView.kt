/*
 * Text view used off-screen to paint watermark text. It fixes gravity to top-end, drops font
 * padding, and sets font, colour, equal padding on all sides and a shadow from resources. The text
 * size is set later by the caller from the image size.
 */
package ru.belnolor.watermark

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import ru.belnolor.deli_watermark.R
import ru.belnolor.util.android.extensions.getColorCompat
import ru.belnolor.util.android.extensions.getDimenFloat
import ru.belnolor.util.android.extensions.dimenPx
import kotlin.math.min

@Suppress("ViewConstructor")
internal class WatermarkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        visibility = View.VISIBLE
        gravity = Gravity.TOP or Gravity.END
        includeFontPadding = false
        typeface = ResourcesCompat.getFont(context, ru.belnolor.deli_resources.R.font.c)
        setTextColor(context.getColorCompat(R.color.b))
        dimenPx(R.dimen.b).also {
            setPadding(it, it, it, it)
        }
        // Zero x and y offsets keep the shadow centred under the glyphs, outlining them on any
        // background.
        setShadowLayer(
            getDimenFloat(R.dimen.a),
            0f,
            0f,
            context.getColorCompat(R.color.a)
        )
    }

    fun updateTextSize(height: Int, width: Int) {
        // The size is 4% of the shorter side in raw pixels, so a 3000x4000 image gets 120 px text
        // whatever the screen density.
        val size = min(height, width) * 0.04f
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    companion object
}
