/*
 * Map effect that handles a challenge-shake view intent by navigating the coordinator to the
 * shaker path with the intent's params. It leaves all the payload, command and intent callbacks
 * unused and does not launch coroutines, so it changes no map state itself.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.util.domain.DispatchersProvider

internal class ChallengeShakeEffect(private val coordinator: Coordinator<CarsPath>) : MapEffect<MapIntent.View.ChallengeShake> {

    override fun apply(
        intent: MapIntent.View.ChallengeShake,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Navigation runs directly inside apply, on whatever thread the effect is invoked from.
        coordinator.navigate(CarsPath.Shaker(intent.params))
    }
}
