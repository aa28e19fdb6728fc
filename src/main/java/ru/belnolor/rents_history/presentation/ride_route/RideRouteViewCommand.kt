/*
 * Defines one-off commands the ride route screen sends to its view: errors with optional
 * callbacks, buttons, polylines and markers keyed by map object ids, camera moves and map padding.
 * It also includes a date picker dialog.
 */
package ru.belnolor.rents_history.presentation.ride_route

import ru.belnolor.components.error.UiError
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.deli_dgis.data.DGisPolyline
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.map_new.domain.object_ids.MarkerId
import ru.belnolor.map_new.domain.object_ids.PolylineId
import ru.belnolor.rents_history.presentation.ride_route.data.DatePickerUiData

sealed class RideRouteViewCommand {
    data class ShowError(
        val uiError: UiError,
        val onActionClick: ((String) -> Unit)? = null,
        val dismissAction: ((ClickData) -> Unit)? = null
    ) : RideRouteViewCommand()

    data class ShowButton(val buttonsUiData: List<UiData>) : RideRouteViewCommand()

    data class ShowPolyline(
        val id: PolylineId,
        val options: DGisPolyline.Options
    ) : RideRouteViewCommand()

    data class MoveCamera(
        val coordinates: List<DGisCoordinates>,
        val animated: Boolean = true
    ) : RideRouteViewCommand()

    data class ShowMarkers(
        val id: MarkerId,
        val options: List<DGisMarkers.Options>
    ) : RideRouteViewCommand()

    data class ShowDatePickerDialog(val uiData: DatePickerUiData) : RideRouteViewCommand()

    data class SetMapPadding(
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int
    ) : RideRouteViewCommand()
}
