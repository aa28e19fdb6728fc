/*
 * Handles the result of a runtime permission request on the map screen and acts only on fine
 * location. When it is granted, the start-up sequence moves on in one of two ways, chosen by the
 * NewMapStartScenario toggle: a blocker step is published, or a follow-up intent is emitted. Any
 * other status sends a command to show an alert, and dismissing that alert restarts the init flow.
 */
package ru.belnolor.cars.presentation.effects

import android.Manifest.permission.ACCESS_FINE_LOCATION
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.domain.entity.StartAppBlockerStep
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepPublisher
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.feature_toggle.whenDisabled
import ru.belnolor.feature_toggle.whenEnabled
import ru.belnolor.util.android.data.permission.PermissionStatus
import ru.belnolor.util.domain.DispatchersProvider

internal class PermissionsResultEffect(
    private val startAppBlockerStepPublisher: StartAppBlockerStepPublisher,
) : MapEffect<MapIntent.HandlePermissionResult> {

    override fun apply(
        intent: MapIntent.HandlePermissionResult,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Results for any other permission are dropped here, with no command, intent or published
        // step.
        if (intent.data.permission != ACCESS_FINE_LOCATION) {
            return
        }
        when (intent.data.status) {
            is PermissionStatus.Allowed -> {
                // With the toggle on, the step goes to the shared publisher. With it off, the
                // older path feeds the pipeline an intent to check whether location is turned on.
                Feature.NewMapStartScenario.whenEnabled {
                    startAppBlockerStepPublisher.publishBlockerStep(StartAppBlockerStep.LocationPermissions)
                }.whenDisabled {
                    intentsOut(listOf(MapIntent.StartAppBlockerStep.CheckLocationEnabled))
                }
            }
            else -> {
                // Every status other than Allowed ends up here. The toggle is read when the alert
                // is dismissed, not when the command is built.
                commandsOut(
                    listOf(
                        CarsViewCommand.ShowGeoPermissionsDeniedAlert(
                            dismissAction = {
                                if (Feature.NewMapStartScenario.isEnabled()) {
                                    // The step is published before StartInitFlow is emitted, so
                                    // the init flow sees the updated blocker state.
                                    startAppBlockerStepPublisher.publishBlockerStep(StartAppBlockerStep.LocationPermissions)
                                }
                                intentsOut(listOf(MapIntent.StartInitFlow))
                            }
                        )
                    )
                )
            }
        }
    }
}
