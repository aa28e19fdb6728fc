/*
 * Drives MaasViewModel directly. Its interactor records each requested number and throws while
 * fails is set, and its dispatchers provider returns Unconfined for every slot. Routes from the
 * coordinator are collected into routed by a Router subscribed on an Unconfined scope, so each
 * navigation is in the list before the next line runs. One test follows a load, a booking refused
 * without location permission and a booking routed once permission is granted. The other follows a
 * failed load into its error command and out through Exit.
 */
package ru.belnolor.maas

import android.Manifest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.confirmation_booking.domain.entity.BookingConfirmationSource
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.navigation.Router
import ru.belnolor.maas.data.analytics.MaasEventsImpl
import ru.belnolor.maas.domain.MaasData
import ru.belnolor.maas.domain.MaasInteractor
import ru.belnolor.maas.navigation.MaasPath
import ru.belnolor.maas.navigation.MaasStartParams
import ru.belnolor.maas.presentation.MaasViewModel
import ru.belnolor.maas.presentation.data.MaasViewCommand
import ru.belnolor.maas.presentation.data.MaasViewState
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The MaaS screen's view model: the car card for a vehicle number, booking it, and a failed load. */
@RunWith(RobolectricTestRunner::class)
class MaasScreenTest {

    private val app = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val coordinator = CoordinatorImpl<MaasPath>()
    private val routed = mutableListOf<MaasPath>()
    private val requested = mutableListOf<String>()
    /**
     * Read on each load: set it before onInit to make loadMaasData throw after it records the
     * number.
     */
    private var fails = false

    private val data = MaasData(
        carId = "car-7",
        tariffId = "tariff-1",
        confirmation = "{}",
        headerText = "Your car",
        vehicleNumber = "A001AA",
        fuelPercent = "80%",
        tariffInfo = "9 per minute",
        reserveButtonText = "Book",
    )

    private val interactor = object : MaasInteractor {
        override suspend fun loadMaasData(vehicleNumber: String): MaasData {
            // The number is recorded before the failure check, so a failing load still counts as a
            // request.
            requested += vehicleNumber
            if (fails) error("no connection")
            return data
        }
    }

    private val dispatchers = object : DispatchersProvider {
        override val default: CoroutineDispatcher = Dispatchers.Unconfined
        override val io: CoroutineDispatcher = Dispatchers.Unconfined
        override fun main(isImmediate: Boolean): CoroutineDispatcher = Dispatchers.Unconfined
    }

    /**
     * Built at construction but loads nothing until onInit. Its start params hold the number the
     * interactor is expected to receive.
     */
    private val viewModel = MaasViewModel(
        startParams = MaasStartParams("A001AA"),
        interactor = interactor,
        errorMapper = RealScreenMappers(app).errorUiMapper,
        analytics = object : Analytics {
            override val name = "test"
            override fun track(event: AnalyticEvent) = Unit
        },
        maasEvents = MaasEventsImpl(),
        resourceManager = ResourceManagerImpl(app),
        coordinator = coordinator,
        permissionsChecker = PermissionsChecker(app, ActivityManager(app)),
        dispatchersProvider = dispatchers,
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
    )

    /**
     * Cancelling the scope ends the coordinator subscription that each test starts.
     */
    @After
    fun tearDown() = scope.cancel()

    @Test
    fun `the car of the number is shown, and booking it opens the booking confirmation once location is allowed`() {
        coordinator.subscribe(Router { routed += it }).launchIn(scope)
        viewModel.onInit()

        // Unconfined dispatchers let the load finish inside onInit, so the state is already Loaded
        // here. Any other state fails the cast.
        val loaded = viewModel.viewState.value as MaasViewState.Loaded
        assertEquals(listOf("A001AA"), requested)
        assertEquals("A001AA", loaded.vehicleNumber.toString())
        assertEquals("Book", loaded.bookBtnText.toString())

        // Without ACCESS_FINE_LOCATION granted, the click posts GeoPermissionRequired and routes
        // nothing.
        viewModel.onBookingClicked()
        assertEquals(MaasViewCommand.GeoPermissionRequired, viewModel.commands.value)
        assertTrue(routed.isEmpty())

        // The grant goes through the Robolectric shadow of the same application that
        // PermissionsChecker was built over, so the next click sees it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        viewModel.onBookingClicked()

        // Expects exactly one route: a Booking whose params carry the car and tariff ids from data
        // and the Maas source. single fails on zero or several routes.
        val booking = (routed.single() as MaasPath.Booking).params
        assertEquals("car-7", booking.carId)
        assertEquals("tariff-1", booking.tariffId)
        assertEquals(BookingConfirmationSource.Maas, booking.source)
    }

    @Test
    fun `a failed load shows the error, and closing the error leaves the screen`() {
        coordinator.subscribe(Router { routed += it }).launchIn(scope)
        fails = true
        viewModel.onInit()

        // The thrown error leaves the state at LoadFailed and posts ShowError. Calling its action
        // handler with cancel sends Exit through the coordinator.
        assertEquals(MaasViewState.LoadFailed, viewModel.viewState.value)
        val error = viewModel.commands.value as MaasViewCommand.ShowError
        error.onActionClick("cancel")
        assertEquals(listOf<MaasPath>(MaasPath.Exit), routed)
    }
}
