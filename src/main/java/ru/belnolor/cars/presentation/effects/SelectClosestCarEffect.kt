/*
 * Picks the car nearest the user's last known location and opens its info through a deeplink
 * intent, or shows a closest-car blocker when it cannot. An active rent shows the blocker at once.
 * Otherwise the code waits, only if needed, for the mediator to load cars, then checks the
 * auto-choose setting, the overlay and the location before choosing. Where the blocker goes
 * depends on the NewMapStartScenario toggle: the start-app step publisher or the map blockers
 * publisher.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.flow.first
import ru.belnolor.cars.data.interactor.MapMediator
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarsMapBlocker
import ru.belnolor.cars.domain.entity.StartAppBlockerStep
import ru.belnolor.cars.domain.interactor.CarsMapBlockersPublisher
import ru.belnolor.cars.domain.interactor.CarsMapOverlayObserver
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepPublisher
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.whenDisabled
import ru.belnolor.feature_toggle.whenEnabled
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.search.domain.interactor.ActiveFiltersObserver
import ru.belnolor.search.domain.interactor.AutoChooseCarStateProvider
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class SelectClosestCarEffect(
    private val autoChooseCarStateProvider: AutoChooseCarStateProvider,
    private val carsMapOverlayObserver: CarsMapOverlayObserver,
    private val mapMediator: MapMediator,
    private val activeFiltersObserver: ActiveFiltersObserver,
    private val rentObserver: RentObserver,
    private val userLocationInteractor: UserLocationInteractor,
    private val carsMapBlockersPublisher: CarsMapBlockersPublisher,
    private val startAppBlockerStepPublisher: StartAppBlockerStepPublisher
) : MapEffect<MapIntent.SelectClosestCar> {

    override fun apply(
        intent: MapIntent.SelectClosestCar,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Any current rent shows the blocker, and no car lookup is done.
        if (rentObserver.getCurrentRent() != null) {
            showClosestCarBlocker()
            return
        }

        // applyClosestCar may run right away on the caller's thread, or later inside a launched
        // coroutine. In the second case intentsOut is invoked from that coroutine.
        coroutineScope.runWhenCarsLoaded {
            applyClosestCar(
                closestCar = intent,
                intentsOut = intentsOut
            )
        }
    }

    private fun applyClosestCar(
        closestCar: MapIntent.SelectClosestCar,
        intentsOut: (List<MapIntent>) -> Unit
    ) {
        // ignoreAutoChoose forces a selection even when the auto-choose setting is off.
        val shouldChoose = closestCar.ignoreAutoChoose || autoChooseCarStateProvider.isAutoChooseCar
        val isOverlayShown = carsMapOverlayObserver.get()

        val car = findClosestCar(closestCar.modelId)
        // All three conditions must hold. If any fails (no location, no car found, setting off, or
        // overlay shown), the blocker is shown. For example, a found car with the overlay visible
        // still leads to the blocker.
        if (car != null && shouldChoose && !isOverlayShown) {
            sendClosestCarDeeplink(car.id, closestCar.isCardExpanded, intentsOut)
        } else {
            showClosestCarBlocker()
        }
    }

    private fun findClosestCar(modelId: String?): Car? {
        // Without a last known location this returns null, which leads to the blocker.
        val location = userLocationInteractor.getLastLocation()?.latLon ?: return null
        // Takes the first value of the map returned by filterCarsAround, so that map's order
        // decides which car is chosen. A null modelId is passed through unchanged.
        return mapMediator.filterCarsAround(location, modelId).values.firstOrNull()
    }

    private fun sendClosestCarDeeplink(
        closestCarId: String,
        isCardExpanded: Boolean,
        intentsOut: (List<MapIntent>) -> Unit
    ) {
        // Selection goes through the pipeline's deeplink handling instead of navigating here.
        intentsOut(listOf(MapIntent.HandleDeeplink(DeliDeeplink.CarInfo(closestCarId, isCardExpanded))))
    }

    private fun showClosestCarBlocker() {
        // The same toggle as in the permission flow decides which publisher receives the blocker.
        Feature.NewMapStartScenario.whenEnabled {
            startAppBlockerStepPublisher.publishBlockerStep(StartAppBlockerStep.ClosestCar)
        }.whenDisabled {
            carsMapBlockersPublisher.publishBlocker(CarsMapBlocker.ClosestCar)
        }
    }

    private fun CoroutineScope.runWhenCarsLoaded(onLoaded: () -> Unit) {
        // The code waits only when no cars are loaded and no class filter is selected. With a
        // class selected, an empty car list is accepted and the callback runs immediately.
        val shouldWaitForCarsLoad = mapMediator.carsData.cars.isEmpty() && activeFiltersObserver.getSelectedClasses().isEmpty()
        if (!shouldWaitForCarsLoad) {
            onLoaded.invoke()
            return
        }

        launchWithStrategy {
            // Suspends until the first emission of observeCarsState, whatever it contains, and
            // then runs the callback. If nothing is ever emitted, the callback never runs while
            // the scope is alive.
            mapMediator.observeCarsState().first()
            onLoaded.invoke()
        }
    }
}
