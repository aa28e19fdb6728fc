/*
 * Pushes the map controls back out on profile changes. For every value of the profile flow, the
 * current controls payload is read through controlsPayloadIn and passed unchanged to
 * controlsPayloadOut.
 */
package ru.belnolor.cars.presentation.effects

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider

@StabilityInferred(parameters = 0)
internal class ObserveUserChangesEffect(
    private val profileInteractor: GetProfileInteractor,
) : MapEffect<MapIntent.ObserveUserChanges> {

    override fun apply(
        intent: MapIntent.ObserveUserChanges,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The profile value itself is never read; only the moment of each emission matters. The
        // payload sent out is whatever the controls held at that moment, so whatever listens on
        // controlsPayloadOut runs again with it. The collector lives in the scope given to apply,
        // and each call to apply adds another one.
        profileInteractor.observeProfile()
            .onEach { controlsPayloadIn().let(controlsPayloadOut) }
            .ignoreError()
            .launchIn(coroutineScope)
    }
}
