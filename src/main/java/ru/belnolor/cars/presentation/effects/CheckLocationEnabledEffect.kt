/*
 * Handles the location-enabled check in the start-up chain. When Play Services are available, it
 * sets grandLocation to true in both the objects and controls payloads and sends StartInitFlow.
 * Otherwise it shows a location-denied alert, and the alert's callback sends StartInitFlow as
 * well. On both paths the LocationEnabled blocker step is published only when the
 * NewMapStartScenario feature is enabled.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.domain.entity.StartAppBlockerStep
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepPublisher
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.DeviceServiceManager
import ru.belnolor.util.domain.DispatchersProvider

internal class CheckLocationEnabledEffect(
    private val deviceServiceManager: DeviceServiceManager,
    private val startAppBlockerStepPublisher: StartAppBlockerStepPublisher,
) : MapEffect<MapIntent.StartAppBlockerStep.CheckLocationEnabled> {

    override fun apply(
        intent: MapIntent.StartAppBlockerStep.CheckLocationEnabled,
        scope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadState: () -> CarsObjectsViewPayload,
        controlsPayloadState: () -> CarsControlsViewPayload,
        objectsPayloadStateModifier: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadStateModifier: (CarsControlsViewPayload) -> Unit,
        commandConsumer: (List<CarsViewCommand>) -> Unit,
        intentSender: (List<MapIntent>) -> Unit,
    ) {
        // The branch depends only on isPlayServicesAvailable, so the rest of the start chain waits
        // for the alert callback when this returns false.
        if (deviceServiceManager.isPlayServicesAvailable()) {
            // Each modifier gets a copy of the current payload with only grandLocation changed.
            // The state is read just before each copy, so other fields keep their latest values.
            objectsPayloadStateModifier(objectsPayloadState().copy(grandLocation = true))
            controlsPayloadStateModifier(controlsPayloadState().copy(grandLocation = true))
            // StartInitFlow is sent before the blocker step is published, on this path and in the
            // alert handler.
            intentSender(listOf(MapIntent.StartInitFlow))
            if (Feature.NewMapStartScenario.isEnabled()) {
                startAppBlockerStepPublisher.publishBlockerStep(StartAppBlockerStep.LocationEnabled)
            }
        } else {
            // On this path grandLocation is left unchanged. StartInitFlow waits until the alert
            // invokes its callback.
            commandConsumer(
                listOf(
                    CarsViewCommand.ShowLocationDeniedAlert { data ->
                        handleLocationDeniedAlert(intentSender, data)
                    }
                )
            )
        }
    }

    /**
     * Runs when the location-denied alert calls back. It repeats the tail of the success path:
     * StartInitFlow, then LocationEnabled if the feature is on, without touching the payloads.
     */
    private fun handleLocationDeniedAlert(
        intentSender: (List<MapIntent>) -> Unit,
        data: ClickData?
    ) {
        intentSender(listOf(MapIntent.StartInitFlow))
        if (Feature.NewMapStartScenario.isEnabled()) {
            startAppBlockerStepPublisher.publishBlockerStep(StartAppBlockerStep.LocationEnabled)
        }
    }
}
