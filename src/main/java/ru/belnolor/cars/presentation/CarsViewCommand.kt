/*
 * Lists the commands for the cars screen: camera moves, errors, alerts, permission requests,
 * drawer and navigation mode changes, and map intents. Because the class is sealed, a when over it
 * can be exhaustive. Several commands carry callbacks for the receiver to invoke.
 */
package ru.belnolor.cars.presentation

import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.components.error.UiError
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.deli_dgis.data.polygon.DGisPadding
import ru.belnolor.map_new.domain.entity.NavigationMode
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

sealed class CarsViewCommand {

    /**
     * Only coordinates is required. By default the move is not animated, zoom, bearing and tilt
     * are null, and padding is a default-constructed DGisPadding.
     */
    data class MoveMap(
        val coordinates: List<DGisCoordinates>,
        val padding: DGisPadding = DGisPadding(),
        val animate: Boolean = false,
        val zoom: Float? = null,
        val bearing: Double? = null,
        val tilt: Float? = null,
        val onMoveCompleted: (() -> Unit)? = null
    ) : CarsViewCommand()

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit
    ) : CarsViewCommand()

    data class ChangeDrawerState(
        val open: Boolean
    ) : CarsViewCommand()

    data class RequestPermission(val permission: String) : CarsViewCommand()

    /**
     * dismissAction defaults to null and may receive a null ClickData.
     */
    data class ShowAlert(
        val uiData: List<UiData>,
        val clickAction: (ClickData) -> Unit,
        val dismissAction: ((ClickData?) -> Unit)? = null
    ) : CarsViewCommand()

    /**
     * Unlike ShowAlert, this has no default, so it must be passed even when null.
     */
    data class ShowLocationDeniedAlert(val dismissAction: ((ClickData?) -> Unit)?) : CarsViewCommand()

    data class ShowGeoPermissionsDeniedAlert(val dismissAction: ((ClickData?) -> Unit)?) : CarsViewCommand()

    data class SwitchNavigationMode(val mode: NavigationMode) : CarsViewCommand()

    data class ApplyIntent(val intent: MapIntent) : CarsViewCommand()
}
