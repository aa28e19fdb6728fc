/*
 * Renders a geo-zone pin into a bitmap by filling one inflated marker layout and drawing it
 * offscreen. createMarker picks a color, tints the background and first image, and loads the
 * optional icon off the main dispatcher. It then measures, lays out and draws the root view. Every
 * call reuses the same binding, so calls should not overlap.
 */
package ru.belnolor.map_new.presentation.mapper.marker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import kotlinx.coroutines.withContext
import ru.belnolor.geo_zones.domain.entity.GeoZonePin
import ru.belnolor.map_new.R
import ru.belnolor.map_new.databinding.MarkerZonePinBinding
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.parseColor
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.domain.DispatchersProvider

class GeoZonePinMarkerFactory(
    private val context: Context,
    private val imageLoader: ImageLoader,
    private val dispatchersProvider: DispatchersProvider
) {

    /**
     * Inflated once and changed on each call, so one pin's text, tint or icon can linger until the
     * next call overwrites it.
     */
    private val binding = MarkerZonePinBinding.inflate(LayoutInflater.from(context))
    private val measureSpec by lazy { View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) }
    private val markerSize by lazy {
        context.resources.getDimensionPixelSize(R.dimen.zone_pin_icon_size)
    }
    private val defaultColor by lazy { ContextCompat.getColor(context, R.color.zone_stroke) }

    /**
     * Any load failure becomes null, so a bad icon URL only hides the second image and never fails
     * the marker.
     */
    private suspend fun loadMarkerIcon(url: String): Bitmap? = try {
        withContext(dispatchersProvider.default) {
            imageLoader.getBitmap(url, markerSize, markerSize)
        }
    } catch (e: Exception) {
        null
    }

    suspend fun createMarker(pin: GeoZonePin, activeColorPin: String?, isActive: Boolean): Bitmap {
        // The active color applies only when the pin is active and the color is non-null.
        // Otherwise the pin's own color is used, falling back to the default.
        val colorPin = when {
            isActive && activeColorPin != null ->
                activeColorPin.parseColor(defaultColor)
            else ->
                pin.color.parseColor(defaultColor)
        }

        binding.label.text = pin.title
        // SRC_IN keeps the background's shape and alpha but replaces its color with the pin color.
        binding.layout.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            colorPin,
            BlendModeCompat.SRC_IN
        )
        binding.firstImage.setColorFilter(colorPin)

        if (pin.iconUrl.isBlank()) {
            binding.secondImage.setVisible(false)
        } else {
            val icon = loadMarkerIcon(pin.iconUrl)
            // On a failed load the previous bitmap is cleared and the view is hidden.
            binding.secondImage.setImageBitmap(icon)
            binding.secondImage.setVisible(icon != null)
        }

        // An unspecified spec lets the root take its natural size. Measure and layout must both
        // run before draw, or the views have no size or position.
        binding.root.measure(measureSpec, measureSpec)
        val w = binding.root.measuredWidth
        val h = binding.root.measuredHeight
        binding.root.layout(0, 0, w, h)

        // ARGB_8888 with a transparent erase keeps pixels outside the drawn views see-through on
        // the map.
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.TRANSPARENT)
            binding.root.draw(Canvas(this))
        }
    }
}
