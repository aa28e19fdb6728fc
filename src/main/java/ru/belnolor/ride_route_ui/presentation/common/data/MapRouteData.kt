/*
 * Holds one rent's route data together with its loading state; the route, preview parameters and
 * rendered bitmap each default to null.
 */
package ru.belnolor.ride_route_ui.presentation.common.data

import android.graphics.Bitmap
import ru.belnolor.design_system.components.map_preview.MapPreviewImageParameters
import ru.belnolor.rents_history_api.domain.entity.RideRoute

data class MapRouteData(
    val rentId: String,
    val state: MapRouteUiState,
    val routeInfo: RideRoute? = null,
    val parameters: MapPreviewImageParameters? = null,
    val routePreview: Bitmap? = null,
)
