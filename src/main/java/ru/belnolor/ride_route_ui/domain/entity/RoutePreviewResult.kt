/*
 * Pairs a rendered preview bitmap with its route id.
 */
package ru.belnolor.ride_route_ui.domain.entity

import android.graphics.Bitmap

internal data class RoutePreviewResult(
    val id: String,
    val bitmap: Bitmap,
)
