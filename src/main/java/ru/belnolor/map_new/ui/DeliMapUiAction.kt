/*
 * Events of the map widget carry at most one payload each: a clicked map object, a camera state or
 * tapped coordinates; MapReady and CameraMoveStarted carry none.
 */
package ru.belnolor.map_new.ui

import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.map_new.domain.entity.ClickableMapObject
import ru.belnolor.map_new.domain.entity.MapCamera

/**
 * What the map widget reports to its host screen (DeliMapViewModel.commands).
 */
sealed interface DeliMapUiAction : UiAction {

    data object MapReady : DeliMapUiAction

    data class ObjectClick(val mapObject: ClickableMapObject) : DeliMapUiAction

    data class CameraIdle(val mapCamera: MapCamera) : DeliMapUiAction

    data object CameraMoveStarted : DeliMapUiAction

    data class CameraMove(val mapCamera: MapCamera) : DeliMapUiAction

    data class MapClick(val coordinates: DGisCoordinates) : DeliMapUiAction

    /**
     * Carries the same coordinate type as MapClick, so a host can tell the two apart only by
     * subtype.
     */
    data class MapLongClick(val coordinates: DGisCoordinates) : DeliMapUiAction

    data class MapPaddingChanged(val mapCamera: MapCamera) : DeliMapUiAction
}
