/*
 * Runs the map start scenario once for as long as the injected boolean cache keeps its value. The
 * first call emits intents that move the map to its initial location, adds a stories check when
 * the NewMapStartScenario feature is disabled, and then marks the cache. Any call after that only
 * emits SetMapReady(true).
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.whenDisabled
import ru.belnolor.feature_toggle.whenEnabled
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.InMemoryCache
import ru.belnolor.util.extensions.orFalse

internal class StartInitFlowEffect(
    private val handleInitializationCache: InMemoryCache<Boolean>
) : MapEffect<MapIntent.StartInitFlow> {

    /**
     * Used when the feature is enabled; it emits a single intent.
     */
    private fun moveToInitialLocation(intentsOutput: (List<MapIntent>) -> Unit) {
        intentsOutput(listOf(MapIntent.MoveToInitialLocation))
    }

    /**
     * Used when the feature is disabled; the move and the stories check go out together in one
     * list, in that order.
     */
    private fun moveToInitialLocationAndStories(intentsOutput: (List<MapIntent>) -> Unit) {
        intentsOutput(
            listOf(
                MapIntent.MoveToInitialLocation,
                MapIntent.CarsMapBlocker.CheckStories
            )
        )
    }

    override fun apply(
        intent: MapIntent.StartInitFlow,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // A cache that holds no value counts as not yet initialized, so the start scenario runs.
        val isInitialized = handleInitializationCache.value.orFalse()
        if (isInitialized) {
            // Later calls skip the start scenario and only report that the map is ready.
            intentsOut(listOf(MapIntent.SetMapReady(true)))
            return
        }
        // The feature flag decides which of the two intent lists is emitted.
        Feature.NewMapStartScenario
            .whenEnabled {
                moveToInitialLocation(intentsOut)
            }
            .whenDisabled {
                moveToInitialLocationAndStories(intentsOut)
            }
        // The flag is set only after the intents have been emitted, so a second call made while
        // intentsOut is still running would still see the flag as not initialized.
        handleInitializationCache.value = true
    }
}
