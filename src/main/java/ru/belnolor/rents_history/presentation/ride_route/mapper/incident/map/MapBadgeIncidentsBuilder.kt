/*
 * Renders one incident badge into a Bitmap for use as a map marker by filling an offscreen view,
 * then measuring, laying out and drawing it onto a transparent canvas. The view binding is
 * inflated once and reused by every call. Each call therefore overwrites the text, colors,
 * background and selection left by the previous call.
 */
package ru.belnolor.rents_history.presentation.ride_route.mapper.incident.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.databinding.ViewMapBadgeIncidentsMarkerBinding
import ru.belnolor.rents_history.domain.entity.IncidentData
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.DrawableStroke
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

class MapBadgeIncidentsBuilder(private val context: Context) {

    private val cornerRadius by lazy { Corner.fabRadius }
    /**
     * Inflated without a parent on first access and kept for the builder's lifetime, so calls must
     * set every property they depend on.
     */
    private val binding: ViewMapBadgeIncidentsMarkerBinding by lazy {
        ViewMapBadgeIncidentsMarkerBinding.inflate(LayoutInflater.from(context))
    }
    /**
     * Size 0 with UNSPECIFIED lets the root take whatever size its content wants, so the bitmap
     * fits the badge text.
     */
    private val unspecifiedMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

    fun buildBitmap(badge: IncidentData.Item.Badge, isSelected: Boolean): Bitmap {
        val textColorState = ColorParams(
            defaultColor = R.color.h,
            selectedColor = R.color.n
        )
        binding.text.text = badge.map.value
        binding.text.setTextColor(binding.text.buildColorStateList(textColorState))
        // Selection picks between the default and selected colors of the state lists built here,
        // for both the text and the background.
        binding.text.isSelected = isSelected

        val layoutBackground = DrawableParams(
            defaultValue = ContextCompat.getColor(context, R.color.d),
            selectedValue = Color.parseColor(badge.map.style.backgroundColor),
            corners = DrawableCorners(cornerRadius),
            stroke = DrawableStroke(
                width = Dimens.dimen4,
                default = ContextCompat.getColor(context, R.color.h),
                selected = ContextCompat.getColor(context, R.color.n),
            )
        )
        binding.layout.background = binding.layout.buildDrawableForView(layoutBackground)
        binding.layout.isSelected = isSelected
        // Measure and layout must both run before draw; without layout the root has zero bounds
        // and nothing is painted.
        binding.root.measure(unspecifiedMeasureSpec, unspecifiedMeasureSpec)
        val width = binding.root.measuredWidth
        val height = binding.root.measuredHeight

        binding.root.layout(0, 0, width, height)
        // createBitmap throws if the measured width or height is zero.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Starts fully transparent so the area outside the rounded background stays see-through on
        // the map.
        bitmap.eraseColor(Color.TRANSPARENT)
        val canvas = Canvas(bitmap)
        binding.root.draw(canvas)
        return bitmap
    }
}
