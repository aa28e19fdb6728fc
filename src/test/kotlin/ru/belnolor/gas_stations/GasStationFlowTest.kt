/*
 * Wires the three gas station view models to real interactors and repos over a Retrofit
 * GasStationApi aimed at a MockWebServer, with fakes for the rent, analytics, map actions and user
 * region. A MutableStateFlow holds the current rent: the observer reads it and the publisher
 * writes it, so whatever an interactor publishes is what the screens observe next. The server
 * answers from a queue of MockResponses in order, so each answer is queued before the action that
 * sends its request, and served() takes the next recorded request to check its method and path.
 * waitUntil idles the main looper and polls, because the view models' work goes through a
 * CoroutineRunner on the real dispatchers.
 */
package ru.belnolor.gas_stations

import android.os.Looper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.car.domain.interactor.CarParkInteractor
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.entity.RouteId
import ru.belnolor.cars.domain.interactor.CarRouteTypeObserver
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.common.domain.entity.RouteData
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.distance.DistanceMapper
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.navigation.Router
import ru.belnolor.gas_stations.data.api.GasStationApi
import ru.belnolor.gas_stations.data.mapper.GasStationsDtoMapper
import ru.belnolor.gas_stations.domain.analytics.RefuelEventsImpl
import ru.belnolor.gas_stations.domain.entity.GasStationId
import ru.belnolor.gas_stations.domain.interactor.CancelRefuelInteractorImpl
import ru.belnolor.gas_stations.domain.interactor.CancelRideToGasStationInteractorImpl
import ru.belnolor.gas_stations.domain.interactor.FinishRefuelInteractorImpl
import ru.belnolor.gas_stations.domain.interactor.GasStationsInteractorImpl
import ru.belnolor.gas_stations.domain.interactor.IsShouldShowRefuelWillCheckInteractorImpl
import ru.belnolor.gas_stations.domain.interactor.StartRefuelInteractorImpl
import ru.belnolor.gas_stations.domain.repo.GasStationRepoImpl
import ru.belnolor.gas_stations.domain.repo.IsShouldShowRefuelBonusRepoImpl
import ru.belnolor.gas_stations.navigation.router.GasStationPath
import ru.belnolor.gas_stations.presentation.delegate.VehicleInteractionDelegate
import ru.belnolor.gas_stations.presentation.gas_station.GasStationViewModel
import ru.belnolor.gas_stations.presentation.refuel_card.RefuelCardViewCommand
import ru.belnolor.gas_stations.presentation.refuel_card.RefuelCardViewModel
import ru.belnolor.gas_stations.presentation.refueling.RefuelingViewCommand
import ru.belnolor.gas_stations.presentation.refueling.RefuelingViewModel
import ru.belnolor.gas_stations.presentation.refueling.mapper.RefuelingUiDataMapper
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentMutateOrder
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentAnalyticsData
import ru.belnolor.rent.domain.entity.inner.RentRefuelInfo
import ru.belnolor.rent.domain.entity.inner.RentRideStatus
import ru.belnolor.rent.domain.interactor.RentErrorHandler
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.settings.domain.interactor.user.GetUserRegionInteractor
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.DispatchersProviderImpl

/**
 * The ride to a gas station as the host's screens run it: the station card loads the station of the
 * rent from the stations service, the fuel card asks the service to start refuelling, and the
 * refuelling screen cancels or finishes it through its confirmation dialogs.
 */
@RunWith(RobolectricTestRunner::class)
class GasStationFlowTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The server starts when the instance is built, so its URL is ready for the Retrofit builder
     * below; tearDown shuts it down.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * The base URL is the server's root, so the recorded paths are the API paths as written, such
     * as "/api/v1/gas-stations"; Gson decodes the queued bodies.
     */
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(GasStationApi::class.java)
    /**
     * One repo is shared by the cancel-ride, start, cancel and finish interactors, so all their
     * requests go to the same server queue.
     */
    private val repo = GasStationRepoImpl(api)
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * The station and fuel card models share this coordinator; the first test subscribes a Router
     * that records every path into routed.
     */
    private val coordinator = CoordinatorImpl<GasStationPath>()
    private val routed = mutableListOf<GasStationPath>()
    private val mapActions = mutableListOf<CarsMapAction>()

    /**
     * Stays null until a test sets a rent; getCurrentRent, getLastRent and fetchCurrentRent all
     * return this same value.
     */
    private val rents = MutableStateFlow<Rent?>(null)
    private val rentObserver = object : RentObserver {
        override val rentFlow = rents
        override suspend fun fetchCurrentRent() = rents.value
        override fun getCurrentRent() = rents.value
        // Any rent that has been set counts as active.
        override fun isRentActive() = rents.value != null
        override fun getLastRent() = rents.value
    }
    private val rentPublisher = object : RentPublisher {
        override fun publish(rent: Rent?) {
            rents.value = rent
        }

        // Nothing to wait for, because publish has already stored the rent in the flow.
        override suspend fun awaitPublish() = Unit
    }
    private val rentErrorHandler = object : RentErrorHandler {
        // Both handlers rethrow, so a failed request reaches the view model as an exception; in
        // the first test the 500 answer comes back as ShowError.
        override suspend fun <T> handleErrorWithResult(err: Throwable, result: T): T = throw err
        override suspend fun handleError(err: Throwable) = throw err
    }
    private val analytics = object : Analytics {
        override val name = "test"
        override fun track(event: AnalyticEvent) = Unit
    }
    private val refuelEvents = RefuelEventsImpl(
        rentObserver,
        object : GetUserRegionInteractor {
            // A fixed region id for the refuel events.
            override fun getUserRegionId() = "msk"
        },
    )
    private val mapPublisher = object : CarsMapActionsPublisher {
        override fun publishAction(action: CarsMapAction) {
            mapActions += action
        }
    }
    /**
     * Work dispatched through this provider runs at once in the calling thread.
     */
    private val dispatchers = object : DispatchersProvider {
        override val default: CoroutineDispatcher = Dispatchers.Unconfined
        override val io: CoroutineDispatcher = Dispatchers.Unconfined
        override fun main(isImmediate: Boolean): CoroutineDispatcher = Dispatchers.Unconfined
    }
    private val errorMapper = RealScreenMappers(app).errorUiMapper
    /**
     * Unlike the models' dispatchersProvider, this runner uses the real dispatchers, so the work
     * it runs can finish off the test thread, which waitUntil allows for.
     */
    private val runner = CoroutineRunner(DispatchersProviderImpl())

    @After
    fun tearDown() {
        // Cancelling the scope also ends the router subscription launched in the first test.
        scope.cancel()
        server.shutdown()
    }

    /**
     * A rent with id "rent-1", no car and the given state; the first refuel field, "7001 2233", is
     * what the fuel card shows as its number.
     */
    private fun rent(state: RentState) = Rent(
        id = "rent-1",
        car = null,
        state = state,
        refuel = RentRefuelInfo("7001 2233", true, true, false, "", ""),
        destinationZone = null,
        analyticsData = RentAnalyticsData("", "", "", ""),
        isShowingOtherCarsAllowed = false,
        paymentInfo = null,
    )

    /** Lets the main looper run the view models' coroutines until the condition holds. */
    private fun waitUntil(condition: () -> Boolean) {
        // Up to 200 rounds of idling then sleeping 10 ms, about two seconds in all, before the
        // final check.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        // One more check after the last sleep, so a condition met during that sleep still passes;
        // otherwise it fails with the message.
        assertTrue("condition not met in time", condition())
    }

    /**
     * takeRequest blocks until a request has arrived and returns requests in arrival order,
     * formatted as method and path, for example "GET /api/v1/gas-stations".
     */
    private fun served() = server.takeRequest().let { "${it.method} ${it.path}" }

    @Test
    fun `the station of the ride is shown, and the fuel card found starts the refuelling`() {
        // The router is subscribed before any navigation, so every route lands in routed.
        coordinator.subscribe(Router { routed += it }).launchIn(scope)
        // The list is queued before onInit because the model asks for the stations when it starts;
        // the rent below points at "s1", the one item served.
        server.enqueue(
            MockResponse().setBody(
                """{"items":[{"id":"s1","name":"АЗС 1","address":"Тверская, 1","lat":55.7,"lon":37.6,"type":"e100"}]}"""
            )
        )
        // The rent goes on the way to "s1" with isNearStation true, which the card later shows as
        // isNearGasStation.
        rents.value = rent(RentState.Refuel.OnWay(GasStationId("s1"), isNearStation = true))

        val station = GasStationViewModel(
            cancelRideInteractor = CancelRideToGasStationInteractorImpl(rentPublisher, repo, rentErrorHandler),
            gasStationsInteractor = GasStationsInteractorImpl(api, GasStationsDtoMapper()),
            rentObserver = rentObserver,
            analytics = analytics,
            refuelEvents = refuelEvents,
            resourceManager = ResourceManagerImpl(app),
            errorMapper = errorMapper,
            coordinator = coordinator,
            carsMapActionsPublisher = mapPublisher,
            carRouteTypeObserver = object : CarRouteTypeObserver {
                // No route types at all, so no route data reaches the station card.
                override fun getRouteTypes() = emptyMap<RouteId, Nothing?>()
                override fun observeRouteTypes() = flowOf(emptyMap<RouteId, RouteData?>())
                override fun getLastRouteTypes() = emptyMap<RouteId, RouteData?>()
            },
            distanceMapper = DistanceMapper(ResourceManagerImpl(app)),
            dispatchersProvider = dispatchers,
            coroutineRunner = runner,
        )
        station.onInit()
        // Loading runs off the test thread, so the test waits for the served name to appear as the
        // title.
        waitUntil { station.viewState.value?.gasStationUiItem?.title == "АЗС 1" }

        assertEquals("GET /api/v1/gas-stations", served())
        val shown = station.viewState.value!!
        assertFalse(shown.isLoading)
        assertEquals("Тверская, 1", shown.gasStationUiItem.address)
        // The near-station flag comes from the rent's OnWay state set above.
        assertTrue(shown.gasStationUiItem.isNearGasStation)

        station.openRefuelCard()
        // Opening the card routes straight to RefuelCard, the first recorded path.
        assertEquals(listOf<GasStationPath>(GasStationPath.RefuelCard), routed)

        val card = RefuelCardViewModel(
            startRefuelInteractor = StartRefuelInteractorImpl(repo, rentPublisher, rentErrorHandler),
            cancelRideToGasStationInteractor = CancelRideToGasStationInteractorImpl(rentPublisher, repo, rentErrorHandler),
            rentObserver = rentObserver,
            analytics = analytics,
            refuelEvents = refuelEvents,
            errorMapper = errorMapper,
            coordinator = coordinator,
            dispatchersProvider = dispatchers,
            coroutineRunner = runner,
        )
        card.onInit()
        // The card number is read from the rent's refuel info as soon as onInit runs, without any
        // request.
        assertEquals("7001 2233", card.stateLiveData.value?.cardNumber)

        // The first request fails: the error offers a retry, which asks again and goes on.
        server.enqueue(MockResponse().setResponseCode(500))
        // Both answers are queued before the click, in order: the 500 for the first request and
        // the empty object for the retry.
        server.enqueue(MockResponse().setBody("{}"))
        card.onFoundCardClick()
        // The error arrives as the card's current command.
        waitUntil { card.commands.value is RefuelCardViewCommand.ShowError }
        assertEquals("POST /api/v1/refuel/request", served())
        // The failure routes nowhere, so routed still holds only RefuelCard.
        assertEquals(1, routed.size)

        (card.commands.value as RefuelCardViewCommand.ShowError).onActionClick("retry")
        // The "retry" id sends the request again; its success routes to Refueling, the second
        // path.
        waitUntil { routed.size == 2 }
        assertEquals("POST /api/v1/refuel/request", served())
        assertEquals(GasStationPath.Refueling, routed.last())
        // The loader is off once the retried request has gone through.
        assertEquals(false, card.stateLiveData.value?.isLoading)
    }

    @Test
    fun `refuelling is cancelled or finished only when its dialog is accepted`() {
        // In progress at station "s1"; the assertions below read "4321" as the card pin, "АИ-95"
        // as the petrol type and 30 as the amount.
        rents.value = rent(
            RentState.Refuel.InProgress(GasStationId("s1"), "4321", "АИ-95", 30, RentRideStatus.IN_RIDING)
        )
        val refueling = RefuelingViewModel(
            rentObserver = rentObserver,
            finishRefuelInteractor = FinishRefuelInteractorImpl(
                rentPublisher,
                IsShouldShowRefuelWillCheckInteractorImpl(
                    IsShouldShowRefuelBonusRepoImpl(app.getSharedPreferences("refuel", 0))
                ),
                repo,
                rentErrorHandler,
            ),
            cancelRefuelInteractor = CancelRefuelInteractorImpl(rentPublisher, repo, rentErrorHandler),
            dataMapper = RefuelingUiDataMapper(ResourceManagerImpl(app)),
            resourceManager = ResourceManagerImpl(app),
            analytics = analytics,
            refuelEvents = refuelEvents,
            carParkInteractor = object : CarParkInteractor {
                // The parking and car calls do nothing, so finishing does not depend on them.
                override suspend fun stopRent(order: RentMutateOrder) = Unit
                override suspend fun closeCar(order: RentMutateOrder, coordinates: LatLon?) = Unit
                override fun release() = Unit
            },
            errorMapper = errorMapper,
            vehicleInteractionDelegate = object : VehicleInteractionDelegate {
                // The vehicle interaction delegate shows and hides nothing.
                override fun show(title: String) = Unit
                override fun hide() = Unit
                override fun setOnError(onError: () -> Unit) = Unit
            },
            carsMapActionsPublisher = mapPublisher,
            gasStationsInteractor = GasStationsInteractorImpl(api, GasStationsDtoMapper()),
            dispatchersProvider = dispatchers,
            coroutineRunner = runner,
        )
        refueling.onInit()
        // The refuelling item is built from the rent in progress, so the test waits until it is
        // set.
        waitUntil { refueling.stateLiveData.value?.refuelingUiItem != null }
        val item = refueling.stateLiveData.value!!.refuelingUiItem!!
        assertEquals("АИ-95", item.petrolType)
        assertEquals("4321", item.cardPin)
        assertEquals(30, item.petrolAmount)
        assertFalse(item.isParked)

        // Cancel: closing the dialog asks nothing, its one button (accept) cancels.
        refueling.onCancelRefuelClick()
        // The cancel click posts a ShowDialog whose dialog data carries the click handler for its
        // buttons.
        val cancel = (refueling.singleLiveEvent.value as RefuelingViewCommand.ShowDialog).dialogData
        // The "cancel" id closes the dialog without a request, which is why no answer is queued
        // yet.
        cancel.clickAction(ClickData("cancel"))
        // The answer is queued before "accept", which sends the cancel request.
        server.enqueue(MockResponse().setBody("{}"))
        cancel.clickAction(ClickData("accept"))
        // requestCount counts every request received, so 1 means only the accepted cancel has been
        // sent.
        waitUntil { server.requestCount == 1 }
        assertEquals("POST /api/v1/refuel/cancel", served())

        refueling.onFinishRefuelClick()
        val finish = (refueling.singleLiveEvent.value as RefuelingViewCommand.ShowDialog).dialogData
        server.enqueue(MockResponse().setBody("{}"))
        finish.clickAction(ClickData("accept"))
        // 2 counts the earlier cancel and this finish.
        waitUntil { server.requestCount == 2 }
        assertEquals("POST /api/v1/refuel/finish", served())
        // The loader is cleared once finishing has completed.
        waitUntil { refueling.stateLiveData.value?.isLoading == false }
    }
}
