/*
 * Maps forced deeplink events onto map intents. A lottery deeplink sends LotteryAction, a story
 * deeplink sends StoryAction carrying its storyId, and every other deeplink type is ignored. Each
 * intent goes out through intentsOut as a one-element list. The job returned by launchIn is passed
 * to registerJob with the fixed key "observe_forced_deeplinks" and the JobsHolder given to the
 * constructor, so the running collection is recorded there.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.domain.interactor.CarsMapDeeplinkObserver
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.registerJob
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider

internal class ObserveForcedDeeplinksEffect(
    private val deeplinkObserver: CarsMapDeeplinkObserver,
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.ObserveForceDeeplinks> {

    override fun apply(
        intent: MapIntent.ObserveForceDeeplinks,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The else branch makes any other DeliDeeplink subtype a no-op, so a new deeplink type
        // does nothing here until a branch is added for it.
        deeplinkObserver.observeDeeplinkEvents()
            .onEach { deliDeeplink ->
                when (deliDeeplink) {
                    is DeliDeeplink.Lottery -> sendLotteryAction(intentsOut)
                    is DeliDeeplink.Story -> sendStoryAction(deliDeeplink.storyId, intentsOut)
                    else -> Unit
                }
            }
            .ignoreError()
            .launchIn(coroutineScope)
            .registerJob("observe_forced_deeplinks", jobsHolder)
    }

    /**
     * Declared as an extension on the callback type so the helpers can write
     * intentsOut.sendIntent(x). It wraps a single intent in a list to match the list-based output.
     */
    private fun ((List<MapIntent>) -> Unit).sendIntent(intent: MapIntent) {
        invoke(listOf(intent))
    }

    /**
     * Takes no data because LotteryAction is a single object, while StoryAction below needs the
     * storyId from the deeplink.
     */
    private fun sendLotteryAction(intentsOut: (List<MapIntent>) -> Unit) {
        intentsOut.sendIntent(MapIntent.ObserveForceDeeplinks.LotteryAction)
    }

    private fun sendStoryAction(storyId: String, intentsOut: (List<MapIntent>) -> Unit) {
        intentsOut.sendIntent(MapIntent.ObserveForceDeeplinks.StoryAction(storyId))
    }
}
