/*
 * A FrameLayout that forwards every MapOverlay call to an inner overlay and adds that overlay as a
 * child.
 */
package ru.belnolor.cars.ui.view.map_overlay

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

internal class MapOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    private val overlay: MapOverlay = createOverlay(context, attrs),
) : FrameLayout(context, attrs), MapOverlay by overlay {

    init {
        // The cast requires the overlay to be a View, or construction fails with
        // ClassCastException.
        addView(overlay as View)
    }
}
