/*
 * Responds to a lottery deeplink by fetching the challenge shaker status and handing its
 * uiBlockAction to the common action processor. The status request runs on the default dispatcher
 * inside a coroutine on the given scope. The dispatch follows only after that request returns,
 * back on the scope's own context.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import kotlinx.coroutines.withContext
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.challenge_shaker.data.interactor.ChallengeShakerInteractor
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class LotteryDeeplinkEffect(
    private val commonActionProcessor: CommonActionProcessor,
    private val challengeShakerInteractor: ChallengeShakerInteractor
) : MapEffect<MapIntent.ObserveForceDeeplinks.LotteryAction> {

    override fun apply(
        intent: MapIntent.ObserveForceDeeplinks.LotteryAction,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        coroutineScope.launchWithStrategy {
            // withContext suspends until getStatus returns, so dispatchAction only ever gets a
            // completed status. If getStatus throws, the dispatch is skipped and the error is left
            // to launchWithStrategy.
            withContext(dispatchersProvider.default) {
                challengeShakerInteractor.getStatus()
            }.let { status ->
                commonActionProcessor.dispatchAction(status.uiBlockAction)
            }
        }
    }
}
