/*
 * Drives RentPauseMapViewModel directly, using real mappers and a ParkingRequestRepo that talks to
 * the fixture's mock server. The other collaborators are either reflective proxies that do nothing
 * or objects allocated without running a constructor. Every dispatcher is Main, so coroutines run
 * on Robolectric's main looper, and the tests idle that looper by hand until requests and
 * view-state updates finish. Navigation is captured in paths. A typical test moves the map target,
 * waits for the view state, clicks the single action button and inspects the recorded path.
 */
package ru.belnolor.car

import android.os.Looper
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.address.data.interactor.AddressRestrictionValidator
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.address.presentation.common.data.ChooseMapPinUIData
import ru.belnolor.car.data.mapper.ParkingRequestDtoMapper
import ru.belnolor.car.data.repo.ParkingRequestRepo
import ru.belnolor.car.navigation.rent_pause_map.RentPauseMapPath
import ru.belnolor.car.navigation.rent_pause_map.RentPauseMapStartParams
import ru.belnolor.car.presentation.rent_pause_map.RentPauseMapViewModel
import ru.belnolor.car.presentation.rent_pause_map.mapper.RentPauseMapUiDataMapper
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.restrictions.domain.entity.RestrictionsState
import ru.belnolor.restrictions.domain.entity.RestrictionsStatus
import ru.belnolor.restrictions.domain.interactor.RestrictionsStateObserver
import ru.belnolor.restrictions.navigation.RestrictionsFlow
import ru.belnolor.restrictions.navigation.RestrictionsType
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProvider

/**
 * The map a rent is paused from: a point the map settles on is asked of the parking service on
 * this machine, and where parking is allowed the park button opens the restrictions check for
 * that point.
 */
@RunWith(RobolectricTestRunner::class)
class RentPauseMapTest {

    private val context = RuntimeEnvironment.getApplication()
    private val fixture = CarServerFixture(context)
    /**
     * Every navigate call from the view model is appended here.
     */
    private val paths = mutableListOf<RentPauseMapPath>()

    /**
     * All three return Main, so work is run only by the main looper that the tests idle
     * themselves; isImmediate is ignored.
     */
    private val dispatchers = object : DispatchersProvider {
        override val default = Dispatchers.Main
        override fun main(isImmediate: Boolean) = Dispatchers.Main
        override val io = Dispatchers.Main
    }

    /**
     * Uses a do-nothing restrictions observer by default; the rejection test passes one it can
     * push states through.
     */
    private fun openMap(
        restrictionsStateObserver: RestrictionsStateObserver = quiet(RestrictionsStateObserver::class.java),
    ) = RentPauseMapViewModel(
        addressRestrictionValidator = AddressRestrictionValidator(),
        userLocationInteractor = allocateWithoutConstructor(ru.belnolor.deli_location_provider.UserLocationInteractor::class.java),
        addressSearchObserver = quiet(ru.belnolor.address.domain.interactor.AddressSearchObserver::class.java),
        permissionsChecker = PermissionsChecker(context, ActivityManager(context)),
        coroutineRunner = CoroutineRunner(dispatchers),
        geoZonesInteractor = quiet(ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor::class.java),
        mapZonesMapper = allocateWithoutConstructor(ru.belnolor.map_new.presentation.mapper.GeoZonesMapper::class.java),
        regionsInteractor = quiet(ru.belnolor.settings.domain.interactor.regions.RegionsInteractor::class.java),
        dispatchersProvider = dispatchers,
        startParams = RentPauseMapStartParams(
            isSkipCoordinatesAllowed = false,
            initialMapPosition = AddressSelectStartParams.MapPosition.Region,
            innerSearchParams = AddressSearchStartParams(title = "", inputHint = ""),
        ),
        uiDataMapper = RentPauseMapUiDataMapper(ResourceManagerImpl(context), SpannableBuilder(context)),
        parkingRequestRepo = ParkingRequestRepo(fixture.api, ParkingRequestDtoMapper()),
        coordinator = object : Coordinator<RentPauseMapPath> {
            override fun navigate(routingObject: RentPauseMapPath) {
                paths += routingObject
            }
        },
        restrictionsStateObserver = restrictionsStateObserver,
        restrictionsActionObserver = quiet(ru.belnolor.restrictions.domain.interactor.RestrictionsActionObserver::class.java),
        rentPauseMapFinishedObserver = quiet(ru.belnolor.car.domain.interactor.rent_pause_map.RentPauseMapFinishedObserver::class.java),
    )

    @After
    fun tearDown() = fixture.close()

    @Test
    fun `a point where parking is allowed shows its address and the park button asks the restrictions for it`() {
        fixture.server.enqueue(
            MockResponse().setBody(
                """{"success": true, "address": {"formatted": "Tverskaya 7"},
                    "coordinates": {"lat": 55.76, "lon": 37.61}, "isParkingAvailable": true}"""
            )
        )
        val viewModel = openMap()
        // An observer is attached so that LiveData is active and its value keeps updating.
        viewModel.getViewState().observeForever { }

        // At zoom 15 a parking request is sent; the second test shows that zoom 10 sends none.
        viewModel.onMapTargetChanged(LatLon(55.7601, 37.6102), 15f)
        // Waits up to five seconds for the server's formatted address to reach the view state.
        idleUntil { viewModel.getViewState().value?.resultUiData?.address?.value?.toString() == "Tverskaya 7" }

        val request = fixture.server.takeRequest()
        assertEquals("/api/v1/parking-request", request.path)
        val body = request.body.readUtf8()
        // The body carries the map target as given (55.7601), not the server's rounded 55.76. The
        // body is also the failure message.
        assertTrue(body, "55.7601" in body && "park" in body)
        val state = viewModel.getViewState().value!!
        // A point where parking is available shows the plain pin.
        assertEquals(ChooseMapPinUIData.Pin, state.pinUiData)
        val button = (state.actionsUiData.single() as ActionButtonWidgetUiData).buttonData as PrimaryButtonUiData

        viewModel.onItemClicked(requireNotNull(button.clickData))

        val restrictions = paths.single() as RentPauseMapPath.Restrictions
        val type = (restrictions.params.flow as RestrictionsFlow.Load).type as RestrictionsType.ParkWithCoordinates
        // The restrictions check gets the coordinates returned by the server (55.76, 37.61), not
        // the map target (55.7601, 37.6102).
        assertEquals(LatLon(55.76, 37.61), type.coordinates)
    }

    @Test
    fun `too far out nothing is asked, and where parking is not allowed the button has no click`() {
        val viewModel = openMap()
        viewModel.getViewState().observeForever { }

        // Zoomed out to 10, no request is made and the pin shows text instead.
        viewModel.onMapTargetChanged(LatLon(55.76, 37.61), 10f)
        // A single idle is enough here, because nothing was sent to the server.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, fixture.server.requestCount)
        assertTrue(viewModel.getViewState().value!!.pinUiData is ChooseMapPinUIData.Text)

        fixture.server.enqueue(
            MockResponse().setBody(
                """{"success": true, "address": {"formatted": "Red Square"},
                    "coordinates": {"lat": 55.75, "lon": 37.62}, "isParkingAvailable": false}"""
            )
        )
        viewModel.onMapTargetChanged(LatLon(55.75, 37.62), 16f)
        // Waits until the request has been answered and loading has turned false.
        idleUntil { fixture.server.requestCount == 1 && viewModel.getViewState().value?.resultUiData?.loading == false }

        val button = (viewModel.getViewState().value!!.actionsUiData.single() as ActionButtonWidgetUiData)
            .buttonData as PrimaryButtonUiData
        // With isParkingAvailable false, the button is still shown but has no click data.
        assertNull(button.clickData)
    }

    @Test
    fun `a park check that does not pass gives the point its pin back`() {
        fixture.server.enqueue(
            MockResponse().setBody(
                """{"success": true, "address": {"formatted": "Tverskaya 7"},
                    "coordinates": {"lat": 55.76, "lon": 37.61}, "isParkingAvailable": true}"""
            )
        )
        // Two buffer slots let both tryEmit calls below succeed without waiting for the collector
        // to run.
        val states = MutableSharedFlow<RestrictionsState>(extraBufferCapacity = 2)
        val viewModel = openMap(object : RestrictionsStateObserver {
            override fun observeState(): Flow<RestrictionsState> = states
        })
        // onInit is called only in this test, which is the one that feeds restriction states.
        viewModel.onInit()
        viewModel.getViewState().observeForever { }
        viewModel.onMapTargetChanged(LatLon(55.7601, 37.6102), 15f)
        idleUntil { viewModel.getViewState().value?.resultUiData?.address?.value?.toString() == "Tverskaya 7" }
        val button = (viewModel.getViewState().value!!.actionsUiData.single() as ActionButtonWidgetUiData)
            .buttonData as PrimaryButtonUiData

        viewModel.onItemClicked(requireNotNull(button.clickData))
        val flow = (paths.single() as RentPauseMapPath.Restrictions).params.flow
        // Loading and then Rejected are sent for the same flow object that the click navigated
        // with.
        states.tryEmit(RestrictionsState(flow, RestrictionsStatus.Loading))
        states.tryEmit(RestrictionsState(flow, RestrictionsStatus.Rejected))
        // Idling delivers both states to the view model.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(ChooseMapPinUIData.Pin, viewModel.getViewState().value!!.pinUiData)
    }

    /** An interface whose flows never emit and whose other calls do nothing. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> quiet(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            if (Flow::class.java.isAssignableFrom(method.returnType)) emptyFlow<Any>() else null
        } as T

    /**
     * Reaches sun.misc.Unsafe by reflection through its static theUnsafe field and calls
     * allocateInstance, which creates an object without running any constructor or initializer.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> allocateWithoutConstructor(type: Class<T>): T {
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
    }

    /**
     * Alternates idling the main looper with 10 ms sleeps, so OkHttp and mock-server threads can
     * answer, until done is true or 5000 ms have passed. A timeout does not fail here; the
     * assertions that follow do. The final idle flushes tasks posted after the last check.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
