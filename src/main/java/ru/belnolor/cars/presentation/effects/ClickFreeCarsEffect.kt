/*
 * Toggles the free-cars mode when the free-cars control is clicked. It reads the navigation mode
 * from the objects payload and the current FreeCarsMode from the observer. It then either requests
 * the mode on, or turns it off and tidies the map. Nothing happens while navigation is enabled.
 */
package ru.belnolor.cars.presentation.effects

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import kotlinx.coroutines.CoroutineScope
import ru.belnolor.analytics.Analytics
import ru.belnolor.car.domain.entity.CarCardAction
import ru.belnolor.car.domain.interactor.CarCardActionPublisher
import ru.belnolor.cars.data.analytics.CarsEvents
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.interactor.FreeCarsModeObserver
import ru.belnolor.cars.domain.interactor.FreeCarsModePublisher
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.map_new.domain.entity.NavigationMode
import ru.belnolor.util.domain.DispatchersProvider

@StabilityInferred(parameters = 0)
internal class ClickFreeCarsEffect(
    private val freeCarsModePublisher: FreeCarsModePublisher,
    private val carCardActionPublisher: CarCardActionPublisher,
    private val analytics: Analytics,
    private val carsEvents: CarsEvents,
    private val freeCarsModeObserver: FreeCarsModeObserver,
) : MapEffect<MapIntent.View.HandleFreeCarsClick> {
    override fun apply(
        intent: MapIntent.View.HandleFreeCarsClick,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // With navigation mode Enabled the click is ignored entirely, so there is no mode change,
        // no analytics and no intents.
        if (objectsPayloadIn().navigationMode !is NavigationMode.Enabled) {
            // Any other FreeCarsMode subtype falls into the else branch and changes nothing.
            when (freeCarsModeObserver.get()) {
                is FreeCarsMode.Off -> {
                    // From Off, the rent-state event is tracked and AwaitingOn, not On, is
                    // published.
                    analytics.track(carsEvents.rentStateEvent())
                    freeCarsModePublisher.publishFreeCarsMode(FreeCarsMode.AwaitingOn)
                    return
                }

                is FreeCarsMode.AwaitingOn,
                is FreeCarsMode.On,
                    -> {
                    // From AwaitingOn or On, a second click turns the mode Off, collapses the car
                    // card and emits MoveToFocussedBoundLocation with 0.0. A pending request is
                    // therefore undone the same way as an active mode.
                    freeCarsModePublisher.publishFreeCarsMode(FreeCarsMode.Off)
                    carCardActionPublisher.publish(CarCardAction.Collapse)
                    intentsOut.invoke(listOf(MapIntent.MoveToFocussedBoundLocation(0.0)))
                    return
                }

                else -> Unit
            }
        }
    }
}
