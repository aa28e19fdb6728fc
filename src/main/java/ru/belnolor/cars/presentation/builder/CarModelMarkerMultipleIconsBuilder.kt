/*
 * Renders a car map marker offscreen. It fills one inflated view with a title text, a row of
 * option icons, an optional title bitmap and an optional end icon, then measures, lays out and
 * draws that view into a bitmap. Last, it adds a blurred drop shadow under the bitmap. The binding
 * is created once and changed on every buildMarker call, so calls must not overlap.
 */
package ru.belnolor.cars.presentation.builder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import ru.belnolor.cars.R
import ru.belnolor.cars.databinding.ViewCarMultipleIconsMarkerBinding
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.dpToPx
import kotlin.math.ceil

class CarModelMarkerMultipleIconsBuilder(private val context: Context) {

    /**
     * Blur radius, shadow offset and shadow color are each read from resources once, on first use.
     */
    private val blurRadius by lazy {
        context.resources.getDimensionPixelSize(R.dimen.h).toFloat()
    }
    /**
     * Vertical shift in pixels: the raw bitmap is drawn this far above the centered position, so
     * the shadow shows below it.
     */
    private val shadowOffset by lazy {
        context.resources.getDimensionPixelSize(R.dimen.j).toFloat()
    }
    private val shadowColor by lazy {
        ContextCompat.getColor(context, R.color.a)
    }
    private val binding by lazy { ViewCarMultipleIconsMarkerBinding.inflate(LayoutInflater.from(context)) }
    /**
     * A size-0 UNSPECIFIED spec puts no limit on the root, so it measures to the natural size of
     * its content.
     */
    private val emptyMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

    /**
     * The result is as wide as the blurred alpha but only as tall as needed to hold the shifted
     * raw bitmap, so blur that spreads above or below is cropped.
     */
    private fun addShadow(rawBitmap: Bitmap): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
            color = shadowColor
        }
        val offset = IntArray(2)
        // With a blur mask filter, the extracted alpha is larger than the raw bitmap by the blur
        // spread on each side.
        val alpha = rawBitmap.extractAlpha(paint, offset)

        val width = alpha.width
        // Example: a 60 px tall raw bitmap with a 80 px tall alpha and a shadowOffset of 4 gives
        // rawTop = -4 + 10 = 6, and the height becomes max(60, ceil(66)) = 66.
        val rawTop = -(shadowOffset) + (alpha.height - rawBitmap.height) / 2
        val height = maxOf(rawBitmap.height, ceil(rawTop + rawBitmap.height).toInt())

        val finalBitmap = Bitmap.createBitmap(
            width, height,
            Bitmap.Config.ARGB_8888
        )

        Canvas(finalBitmap).run {
            // The alpha-only bitmap is painted in the paint's shadow color first, and the raw
            // bitmap is then drawn over it, centered horizontally.
            drawBitmap(alpha, 0f, 0f, paint)
            drawBitmap(
                rawBitmap,
                ((width - rawBitmap.width) / 2).toFloat(),
                rawTop,
                null
            )
        }
        return finalBitmap
    }

    /**
     * Each view is measured and laid out before it joins the row; the end margin spaces neighbours
     * and the gravity centers each icon vertically.
     */
    private fun addIconView(spec: Int, iconBitmap: Bitmap, imageEndOffset: Int) {
        AppCompatImageView(context).apply {
            measure(spec, spec)
            layout(0, 0, measuredWidth, measuredHeight)
            setImageBitmap(iconBitmap)
            binding.secondIconsRow.addView(this)
            updateLayoutParams<LinearLayout.LayoutParams> {
                setMargins(0, 0, imageEndOffset, 0)
                gravity = Gravity.CENTER_VERTICAL
            }
        }
    }

    /**
     * Sizes the title view from the bitmap's own dimensions rather than the shared icon size;
     * buildMarker calls it after addIconViews, so the title lands after the option icons in the
     * row.
     */
    private fun addTitleView(titleBitmap: Bitmap) {
        val imageEndOffset = 3.dpToPx()
        val spec = titleBitmap.let {
            View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(it.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(it.height, View.MeasureSpec.EXACTLY)
            )
        }
        addIconView(spec, titleBitmap, imageEndOffset)
    }

    private fun addIconViews(iconOptionLabels: List<Bitmap>) {
        // All option icons share one square size taken from dimension resources.
        val imageSize = context.dimenPx(R.dimen.i)
        val imageEndOffset = 3.dpToPx()
        val spec = imageSize.let {
            View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(it, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(it, View.MeasureSpec.EXACTLY)
            )
        }
        iconOptionLabels.forEach { iconBitmap ->
            addIconView(spec, iconBitmap, imageEndOffset)
        }
    }

    fun buildMarker(
        titleLabel: Spanned,
        titleBitmap: Bitmap?,
        iconOptionLabels: List<Bitmap>,
        iconEnd: Bitmap?
    ): Bitmap {
        binding.countText.text = titleLabel
        // The binding is reused, so views left from the previous call are removed before new ones
        // are added.
        binding.secondIconsRow.removeAllViews()

        addIconViews(iconOptionLabels)
        titleBitmap?.let(::addTitleView)

        // Visibility is set in both branches because the reused view keeps whatever state the
        // previous call left.
        if (iconEnd != null) {
            binding.mainIcon.setImageBitmap(iconEnd)
            binding.mainIcon.isVisible = true
        } else {
            binding.mainIcon.isVisible = false
        }
        // The root is measured without limits and then laid out at its measured size, so draw
        // places the children correctly in a bitmap of exactly that size.
        binding.root.measure(emptyMeasureSpec, emptyMeasureSpec)
        val width = binding.root.measuredWidth
        val height = binding.root.measuredHeight
        binding.root.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.TRANSPARENT)
        binding.root.draw(Canvas(bitmap))
        return addShadow(bitmap)
    }
}
