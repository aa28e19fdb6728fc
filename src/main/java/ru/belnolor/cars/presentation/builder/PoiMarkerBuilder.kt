/*
 * Renders point-of-interest map markers off-screen. A loaded icon goes into one inflated pin
 * layout, and hint text with an optional picture goes into a second layout. Each layout is
 * measured at its natural size, laid out at the origin and drawn onto a transparent ARGB_8888
 * bitmap. All image loading goes through getBitmap, which runs the loader on the default
 * dispatcher and can fall back to an error drawable. buildHintBitmap returns a plain bitmap, and
 * createHintIcon adds a blurred shadow to it before wrapping it as a marker icon. Both layouts are
 * inflated once and reused, so each build overwrites what the previous build set on the same
 * views.
 */
package ru.belnolor.cars.presentation.builder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext
import ru.belnolor.cars.R
import ru.belnolor.cars.databinding.MarkerPoiBinding
import ru.belnolor.cars.databinding.MarkerPoiHintBinding
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.design_system.Corner
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.extensions.fromHtmlString
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation
import ru.belnolor.util.domain.DispatchersProvider

class PoiMarkerBuilder(
    private val context: Context,
    private val imageLoader: ImageLoader,
    private val dispatchers: DispatchersProvider,
) {
    /**
     * Inflated on first use without a parent, so the root's size comes only from the manual
     * measure in buildPinIcon.
     */
    private val markerBinding by lazy {
        MarkerPoiBinding.inflate(LayoutInflater.from(context))
    }
    private val hintBinding by lazy {
        MarkerPoiHintBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * Radius of the shadow blur, in pixels, read on the first applyShadow call.
     */
    private val blurRadius by lazy {
        context.resources.getDimensionPixelSize(R.dimen.h).toFloat()
    }

    private val shadowColor by lazy {
        ContextCompat.getColor(context, R.color.d)
    }

    /**
     * Total width allowed for the hint. The text gets all of it when there is no picture, and only
     * what is left after hintImageWidth when there is one.
     */
    private val maxHintWidth by lazy {
        context.resources.getDimensionPixelSize(R.dimen.f)
    }

    /**
     * Target size for loading the hint picture; the width is also subtracted from the text width.
     */
    private val hintImageWidth by lazy {
        context.resources.getDimensionPixelSize(R.dimen.e)
    }

    private val hintImageHeight by lazy {
        context.resources.getDimensionPixelSize(R.dimen.d)
    }

    private val cornerRadius by lazy {
        Corner.chipRadius
    }

    /**
     * Returns null when loading fails and no errorDrawableId is given; otherwise it retries once
     * with that drawable. An exception from the retry is not caught here. Null data makes
     * requireNotNull throw in loadImage, so it is handled like any other load failure.
     */
    private suspend fun getBitmap(
        data: Any?,
        width: Int,
        height: Int,
        transformations: List<ImageTransformation> = emptyList(),
        errorDrawableId: Int? = null,
    ): Bitmap? {
        return runCatching {
            loadImage(data, width, height, transformations)
        }.getOrElse {
            // runCatching also catches CancellationException, so it is rethrown here to keep
            // coroutine cancellation working.
            if (it is CancellationException) throw it
            if (errorDrawableId == null) return null

            loadImage(errorDrawableId, width, height, transformations)
        }
    }

    private suspend fun loadImage(
        data: Any?,
        width: Int,
        height: Int,
        transformations: List<ImageTransformation>,
    ): Bitmap? {
        // Only the load is moved to the default dispatcher; the view work in the build methods
        // stays on the caller's context.
        return withContext(dispatchers.default) {
            imageLoader.getBitmap(requireNotNull(data), width, height, transformations)
        }
    }

    /**
     * Returns null when iconSize is null or the image cannot be loaded. No error drawable is
     * passed, so a missing or failing iconUrl also gives no icon.
     */
    suspend fun buildPinIcon(
        iconUrl: String?,
        iconSize: Int?,
    ): DGisMarkers.Options.Icon? {
        val view = markerBinding

        val sizePx = iconSize?.dpToPx() ?: return null

        val bitmap = getBitmap(
            data = iconUrl,
            width = sizePx,
            height = sizePx,
        ) ?: return null

        // Forces the image view to the loaded size so the measured root follows the icon rather
        // than the size declared in the layout.
        with(view.poiIcon) {
            val layoutParams = layoutParams.apply {
                width = sizePx
                height = sizePx
            }

            this.layoutParams = layoutParams
        }

        view.poiIcon.setImageBitmap(bitmap)

        // иначе не отрисуется с нужными размерами
        val measureSpec = View.MeasureSpec.makeMeasureSpec(
            /* size = */ 0,
            /* mode = */ View.MeasureSpec.UNSPECIFIED
        )
        // With UNSPECIFIED the size 0 is ignored, so the root reports the size its content wants.
        view.root.measure(measureSpec, measureSpec)

        val measuredWidth = view.root.measuredWidth
        val measuredHeight = view.root.measuredHeight

        // Layout must come after measure so children are positioned before draw; the origin
        // matches the bitmap's top-left corner.
        view.root.layout(0, 0, measuredWidth, measuredHeight)

        val result = Bitmap.createBitmap(
            /* width = */ measuredWidth,
            /* height = */ measuredHeight,
            /* config = */ Bitmap.Config.ARGB_8888
        ).also {
            it.eraseColor(Color.TRANSPARENT)
        }

        val layoutCanvas = Canvas(result)
        view.root.draw(layoutCanvas)

        return DGisMarkers.Options.Icon(result)
    }

    /**
     * Returns null only for null or empty hintText. A missing or failing picture is dropped, and
     * the text-only variant is drawn instead.
     */
    suspend fun buildHintBitmap(
        hintImageUrl: String?,
        hintText: String?,
    ): Bitmap? {
        val view = hintBinding

        if (hintText.isNullOrEmpty()) return null

        val iconBitmap = when {
            hintImageUrl.isNullOrEmpty() -> null
            else -> {
                val transformations = listOf(
                    ImageTransformation.CenterCrop,
                    ImageTransformation.RounderCorners(cornerRadius),
                )

                getBitmap(
                    data = hintImageUrl,
                    width = hintImageWidth,
                    height = hintImageHeight,
                    transformations = transformations,
                )
            }
        }

        with(view) {
            // Always visible here, because empty text already returned null above.
            this.hintText.setVisible(hintText.isNotEmpty())
            this.hintText.text = hintText.fromHtmlString()

            when {
                iconBitmap != null -> {
                    // For example, with maxHintWidth 240 px and hintImageWidth 64 px, the text
                    // wraps at 176 px, so text and picture together stay within 240.
                    this.hintText.maxWidth = maxHintWidth - hintImageWidth
                    containerLayout.setBackgroundResource(R.drawable.c)
                    hintIcon.setImageBitmap(iconBitmap)
                }
                else -> {
                    this.hintText.maxWidth = maxHintWidth
                    containerLayout.setBackgroundResource(R.drawable.d)
                }
            }

            // Hiding the view matters because the reused binding still holds the picture from an
            // earlier call when this call has none.
            hintIcon.setVisible(iconBitmap != null)
        }

        // иначе не отрисуется с нужными размерами
        val measureSpec = View.MeasureSpec.makeMeasureSpec(
            /* size = */ 0,
            /* mode = */ View.MeasureSpec.UNSPECIFIED
        )
        hintBinding.root.measure(measureSpec, measureSpec)

        val measuredWidth = hintBinding.root.measuredWidth
        val measuredHeight = hintBinding.root.measuredHeight

        hintBinding.root.layout(0, 0, measuredWidth, measuredHeight)

        val result = Bitmap.createBitmap(
            /* width = */ measuredWidth,
            /* height = */ measuredHeight,
            /* config = */ Bitmap.Config.ARGB_8888
        )

        result.eraseColor(Color.TRANSPARENT)

        val layoutCanvas = Canvas(result)
        hintBinding.root.draw(layoutCanvas)

        return result
    }

    /**
     * A null hint gives a null icon, so the result of buildHintBitmap can be passed in directly.
     */
    fun createHintIcon(
        hintBitmap: Bitmap?,
        hintToShadowVerticalOffset: Float,
    ): DGisMarkers.Options.Icon? {
        hintBitmap ?: return null
        val bitmapWithShadow = hintBitmap.applyShadow(hintToShadowVerticalOffset)
        return DGisMarkers.Options.Icon(bitmapWithShadow)
    }

    /**
     * extractAlpha with a blur mask filter returns an alpha-only bitmap that is larger than the
     * source by the blur spread. The source is centered on it and moved up by
     * hintToShadowVerticalOffset. Example: a 100×40 hint whose shadow is 120×60 is drawn at left
     * (120−100)/2 = 10 and top (60−40)/2 − offset = 10 − offset.
     */
    private fun Bitmap.applyShadow(
        hintToShadowVerticalOffset: Float,
    ): Bitmap {
        val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
            color = shadowColor
        }
        val shadow = extractAlpha(bitmapPaint, IntArray(2))
        val combinedBitmap = Bitmap.createBitmap(
            /* width = */ shadow.width,
            /* height = */ shadow.height,
            /* config = */ Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(combinedBitmap)
        // An alpha-only bitmap takes the paint's color when drawn, so the shadow shows in
        // shadowColor.
        canvas.drawBitmap(shadow, 0F, 0F, bitmapPaint)

        // Drawn with no paint, so the hint itself is neither blurred nor tinted.
        canvas.drawBitmap(
            /* bitmap = */ this,
            /* left = */ ((combinedBitmap.width - width) / 2).toFloat(),
            /* top = */ (shadow.height - height) / 2 - hintToShadowVerticalOffset,
            /* paint = */ null
        )

        return combinedBitmap
    }
}
