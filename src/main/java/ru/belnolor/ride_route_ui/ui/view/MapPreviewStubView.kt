/*
 * Hosts a map view inside a frame that starts fully transparent and inflates its layout at
 * construction. Whatever size its parent offers, onMeasure always passes an exact 1-pixel spec, so
 * the frame itself measures as one pixel square. The inner map is sized separately through
 * setMapSize, so it can be laid out larger than its host.
 */
package ru.belnolor.ride_route_ui.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.FrameLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.deli_dgis.DGisMapView
import ru.belnolor.ride_route_ui.R
import ru.belnolor.ride_route_ui.databinding.ViewMapPreviewStubBinding
import ru.belnolor.util.android.extensions.inflateLayout

class MapPreviewStubView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val mapView: DGisMapView
        get() = viewBinding.mapView

    /**
     * Kotlin runs init blocks and property initialisers in source order. In edit mode the eager
     * binding below binds at once, so the layout must already be inflated here.
     */
    init {
        alpha = .0f
        inflateLayout(R.layout.b)
    }

    private val sizeSpec: Int by lazy { createSizeSpec() }

    private val viewBindingDelegate: ViewBindingProperty<MapPreviewStubView, ViewMapPreviewStubBinding> = if (isInEditMode) {
        EagerViewBindingProperty(ViewMapPreviewStubBinding.bind(this))
    } else {
        viewBinding { ViewMapPreviewStubBinding.bind(it) }
    }
    private val viewBinding by viewBindingDelegate

    // точная спецификация размера в 1 пиксель
    private inline fun createSizeSpec() = makeMeasureSpec(1, EXACTLY)

    /**
     * Changes only the map child's layout params, leaving the 1-pixel host unchanged;
     * requestLayout makes the new size take effect.
     */
    fun setMapSize(width: Int, height: Int) {
        val mapView: View = mapView
        mapView.layoutParams.width = width
        mapView.layoutParams.height = height
        mapView.requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(sizeSpec, sizeSpec)
    }
}
