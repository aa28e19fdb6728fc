/*
 * Supplies the default MapOverlayView overlay, an OverlayView built from the same context and
 * attributes. JvmName fixes the generated Java class name.
 */
@file:JvmName("MapOverlayViewKt")

package ru.belnolor.cars.ui.view.map_overlay

import android.content.Context
import android.util.AttributeSet
import ru.belnolor.cars.ui.view.map_overlay.compose.OverlayView

internal fun createOverlay(context: Context, attrs: AttributeSet?): MapOverlay =
    createOverlayView(context, attrs)

private fun createOverlayView(context: Context, attrs: AttributeSet?): MapOverlay =
    OverlayView(context, attrs)
