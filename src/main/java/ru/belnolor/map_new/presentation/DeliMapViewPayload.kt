/*
 * Holds a map view's state: an optional controller and helper, a queue of pending commands, a
 * preconfiguration flag, and nullable callbacks for object clicks, holds, long clicks, camera
 * movement and padding.
 */
package ru.belnolor.map_new.presentation

import java.util.Queue
import ru.belnolor.deli_dgis.DGisMapHelper
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.map_new.domain.commands.DeliMapCommand
import ru.belnolor.map_new.domain.entity.ClickableMapObject
import ru.belnolor.map_new.domain.entity.MapCamera

internal data class DeliMapViewPayload(
    val mapController: DeliMapController?,
    val mapHelper: DGisMapHelper?,
    val pendingCommandsQueue: Queue<DeliMapCommand>,
    val isMapPreconfigured: Boolean,

    val mapObjectClickListener: ((ClickableMapObject) -> Unit)?,
    val cameraIdleListener: ((MapCamera) -> Unit)?,
    val cameraMovingListener: ((MapCamera) -> Unit)?,
    val cameraMoveStartListener: (() -> Unit)?,
    val mapHoldListener: ((DGisCoordinates) -> Unit)?,
    val mapLongClickListener: ((DGisCoordinates) -> Unit)?,
    val mapPaddingListener: ((MapCamera) -> Unit)?,
)
