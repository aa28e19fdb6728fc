/*
 * Triggers a radar status check in the background when the map receives CheckRadarStatus. The
 * check runs on the default dispatcher inside a coroutine from launchWithStrategy. Errors are
 * reported through onError and logged with Timber. Nothing is written to the map payloads, and no
 * commands or intents are emitted.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.radar.domain.interactor.RadarStatusChecker
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

internal class CheckRadarStatusEffect(
    private val radarStatusChecker: RadarStatusChecker
) : MapEffect<MapIntent.CheckRadarStatus> {

    override fun apply(
        intent: MapIntent.CheckRadarStatus,
        scope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadState: () -> CarsObjectsViewPayload,
        controlsPayloadState: () -> CarsControlsViewPayload,
        objectsPayloadStateModifier: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadStateModifier: (CarsControlsViewPayload) -> Unit,
        commandConsumer: (List<CarsViewCommand>) -> Unit,
        intentSender: (List<MapIntent>) -> Unit,
    ) {
        // The launch does not block apply, and each intent starts its own independent check.
        scope.launchWithStrategy(
            block = {
                withContext(dispatchersProvider.default) {
                    // withContext moves the call off the scope's dispatcher onto
                    // dispatchersProvider.default and suspends until it returns.
                    radarStatusChecker.checkStatus()
                }
            },
            onError = { Timber.e(it) }
        )
    }
}
