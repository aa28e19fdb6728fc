/*
 * Initialises the start-of-app blocking for the map under the NewMapStartScenario flag. With the
 * flag on, the step-based blocker sequence is restarted. With it off, the Start blocker is
 * published to the cars-map blockers. HandleDeeplinkEffect's isStartScenarioBlocked reads the
 * matching observers under the same flag: CarsMapBlockersObserver when it is off,
 * StartAppBlockerStepObserver when it is on. So this intent decides which mechanism later
 * deeplinks are checked against.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.domain.entity.CarsMapBlocker
import ru.belnolor.cars.domain.interactor.CarsMapBlockersPublisher
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepPublisher
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.whenDisabled
import ru.belnolor.feature_toggle.whenEnabled
import ru.belnolor.util.domain.DispatchersProvider

internal class InitStartAppBlockerStepsEffect(
    private val startAppBlockerStepPublisher: StartAppBlockerStepPublisher,
    private val carsMapBlockersPublisher: CarsMapBlockersPublisher
) : MapEffect<MapIntent.InitStartAppBlockerSteps> {

    override fun apply(
        intent: MapIntent.InitStartAppBlockerSteps,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The chained whenEnabled and whenDisabled choose the branch from the flag's state at call
        // time. This intent reads or writes no payload, command or follow-up intent.
        Feature.NewMapStartScenario
            .whenEnabled { restartStartAppBlockerSteps() }
            .whenDisabled { publishStartBlocker() }
    }

    private fun restartStartAppBlockerSteps() {
        startAppBlockerStepPublisher.restart()
    }

    private fun publishStartBlocker() {
        carsMapBlockersPublisher.publishBlocker(CarsMapBlocker.Start)
    }
}
