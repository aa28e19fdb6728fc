/*
 * Sends follow-up map intents each time ChangeUserTypeObserver emits a user-type change: it
 * reloads regions and points of interest, and refreshes in-app stories only when no rent is
 * active. Only intentsOut is used; the payload and command callbacks are left untouched. The
 * collection runs in the given coroutine scope, so it keeps reacting until that scope is
 * cancelled.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.b2b.domain.interactor.ChangeUserTypeObserver
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider

@Deprecated("")
internal class ObserveUserTypeChangesEffect(
    private val changeUserTypeObserver: ChangeUserTypeObserver,
    private val rentObserver: RentObserver,
) : MapEffect<MapIntent.ObserveUserTypeChanges> {

    override fun apply(
        intent: MapIntent.ObserveUserTypeChanges,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        changeUserTypeObserver.observeUserType()
            .onEach {
                // Regions reload without animation. Both intents go out together in one list,
                // before the rent check.
                intentsOut(listOf(MapIntent.LoadRegions(animated = false), MapIntent.LoadPoi))

                // The rent state is read again on every emission, so the stories refresh depends
                // on the rent at that moment. It is sent as a separate list.
                if (!rentObserver.hasActiveRent()) {
                    intentsOut(listOf(MapIntent.UpdateInAppStories))
                }
            }
            .ignoreError()
            .launchIn(coroutineScope)
    }
}
