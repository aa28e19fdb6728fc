/*
 * Subscribes to the profile's bonus usage state and, on every emission, asks the map to refresh
 * car highlighting by sending StartUpdateCarsHighlight. The emitted value itself is never
 * inspected. The subscription runs in the supplied coroutineScope and lasts as long as that scope,
 * so each call to apply starts a separate collector.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.wallet.domain.interactor.ProfileBonusUsageStateObserver

internal class ObserveBonusUsageChangesEffect(
    private val profileBonusUsageStateObserver: ProfileBonusUsageStateObserver
) : MapEffect<MapIntent.ObserveBonusUsageChanges> {

    override fun apply(
        intent: MapIntent.ObserveBonusUsageChanges,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The intent is emitted as a one-element list, matching the list-based intentsOut contract
        // shared by the effects.
        profileBonusUsageStateObserver.observeState()
            .onEach { intentsOut(listOf(MapIntent.StartUpdateCarsHighlight)) }
            .ignoreError()
            .launchIn(coroutineScope)
    }
}
