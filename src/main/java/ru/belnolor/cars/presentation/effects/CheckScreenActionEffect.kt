/*
 * Loads a screen action once the map starts and hands it to the common action processor. It uses
 * the held deeplink action id if there is one, and otherwise asks for the map screen's action.
 * Before dispatching, it emits a map toast check intent and publishes a ScreenAction blocker.
 * Which publisher gets that blocker depends on the NewMapStartScenario feature. If the work fails,
 * the error is logged and the toast and blocker step still runs, unless it has already completed.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.withContext
import ru.belnolor.cars.domain.entity.CarsMapBlocker
import ru.belnolor.cars.domain.entity.StartAppBlockerStep
import ru.belnolor.cars.domain.interactor.CarsMapBlockersPublisher
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepPublisher
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.data.interactor.DeeplinkHolder
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.whenDisabled
import ru.belnolor.feature_toggle.whenEnabled
import ru.belnolor.screens.data.interactor.ScreensInteractor
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

/**
 * Проверяет есть ли дипдлинк на открытие экрана или экрана после загрузки карты.
 */
internal class CheckScreenActionEffect(
    private val commonActionProcessor: CommonActionProcessor,
    private val screensInteractor: ScreensInteractor,
    private val screensActionDeeplinkHolder: DeeplinkHolder<DeliDeeplink.Action>,
    private val carsMapBlockersPublisher: CarsMapBlockersPublisher,
    private val startAppBlockerStepPublisher: StartAppBlockerStepPublisher,
) : MapEffect<MapIntent.StartAppBlockerStep.CheckScreenAction> {

    /**
     * Of the output callbacks, only intentsOut is used, so payloads and view commands stay
     * unchanged.
     */
    override fun apply(
        intent: MapIntent.StartAppBlockerStep.CheckScreenAction,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // If loading the action throws, the holder is not cleared and no action is dispatched; only
        // the error branch runs.
        var toastChecked = false
        // Both lambdas share toastChecked, which is set only after showToastAndCheck returns. A
        // failure in clear or dispatchAction therefore does not emit the toast intent and blocker
        // a second time.
        coroutineScope.launchWithStrategy(
            block = {
                val deeplink = withContext(dispatchersProvider.default) {
                    val deeplink = screensActionDeeplinkHolder.get()?.actionId
                    // A null or empty action id both select "map", yet the id itself is still
                    // passed on unchanged.
                    val screenType = if (deeplink.isNullOrEmpty()) "map" else "deeplink"
                    // This inner deeplink shadows the outer one, which receives the loaded screen
                    // action rather than the id.
                    screensInteractor.getScreenAction(screenType, deeplink)
                }
                showToastAndCheck(intentsOut)
                toastChecked = true
                screensActionDeeplinkHolder.clear()
                commonActionProcessor.dispatchAction(deeplink)
            },
            onError = { t ->
                Timber.d(t)
                if (!toastChecked) showToastAndCheck(intentsOut)
            }
        )
    }

    private fun showToastAndCheck(
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The toast check intent is queued before the blocker is published, in both feature
        // states.
        intentsOut(listOf(MapIntent.CheckMapToastAction))
        // The new start scenario reports a start-up step, while the old one raises a map blocker.
        Feature.NewMapStartScenario
            .whenEnabled {
                startAppBlockerStepPublisher.publishBlockerStep(StartAppBlockerStep.ScreenAction)
            }
            .whenDisabled {
                carsMapBlockersPublisher.publishBlocker(CarsMapBlocker.ScreenAction)
            }
    }
}
