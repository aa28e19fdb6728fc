package ru.belnolor.map_new.presentation

import java.util.Queue
import ru.belnolor.deli_dgis.DGisMapHelper

/**
 * Map state handed to the view; commands wait in pendingCommandsQueue while mapController and
 * mapHelper may still be null.
 */
data class DeliMapViewPayload(
    val mapController: DeliMapController?,
    val mapHelper: DGisMapHelper?,
    val pendingCommandsQueue: Queue<DeliMapCommand>,
    val isInitialLocationReady: Boolean,

    val mapObjectClickListener: ((Any) -> Unit)?,
    val cameraIdleListener: ((Any) -> Unit)?,
    val cameraMoveStartedListener: (() -> Unit)?,
    val cameraMoveListener: ((Any) -> Unit)?,
    val mapClickListener: ((Any) -> Unit)?,
    val mapLongClickListener: ((Any) -> Unit)?,
    val mapPaddingChangedListener: ((Any) -> Unit)?,
)
