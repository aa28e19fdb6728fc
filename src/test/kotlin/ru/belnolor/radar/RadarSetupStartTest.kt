/*
 * Wires the real RadarSetupViewModel to real mappers, a preferences-backed setup interactor, and a
 * validator with the real permission checker and notification shower. Its radar interactor talks
 * to a MockWebServer, while geo zones, camera and the other map inputs are fixed stubs. The test
 * walks the screen in order: collect the coordinator's routes, call onInit, and emit the camera so
 * the sheet loads its parameters. It then presses start, accepts the notifications gate, grants
 * the permission and reports the permission result. Only that last step sends the start request,
 * after which the route list holds the search.
 */
package ru.belnolor.radar

import android.Manifest
import android.os.Looper
import java.time.LocalDateTime
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.bank_cards.domain.entity.BankCard
import ru.belnolor.bank_cards.domain.interactor.BankCardsDataInteractor
import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.entity.CarsMapCamera
import ru.belnolor.cars.domain.entity.ModelId
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.cars.domain.interactor.CarsMapCameraObserver
import ru.belnolor.cars.domain.interactor.CarsMapLocationStateObserver
import ru.belnolor.cars.domain.interactor.CarsModelsObserver
import ru.belnolor.common.domain.entity.LocationActionState
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.CommonDialogsUiMapper
import ru.belnolor.components.presentation.mapper.sdui.IconUiMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.time.TimeMapper
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.navigation.Router
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.deli_location_provider_gms.DeliLocationProviderGms
import ru.belnolor.deli_notifications.presentation.NotificationShower
import ru.belnolor.deli_service_resolver_gms.ServiceResolverGms
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneArea
import ru.belnolor.geo_zones.domain.entity.GeoZoneLoadable
import ru.belnolor.geo_zones.domain.entity.GeoZoneProperties
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.radar.data.analytics.RadarEventsImpl
import ru.belnolor.radar.data.api.RadarApiImpl
import ru.belnolor.radar.data.api.RadarDynamicApi
import ru.belnolor.radar.data.interactor.RadarSetupInteractorImpl
import ru.belnolor.radar.data.interactor.RadarSetupValidator
import ru.belnolor.radar.data.interactor.api.RadarInteractorImpl
import ru.belnolor.radar.data.mapper.RadarSetupMapper
import ru.belnolor.radar.data.mapper.api.RadarStartRequestMapper
import ru.belnolor.radar.data.mapper.api.RadarStatusMapper
import ru.belnolor.radar.data.repo.RadarSetupRepoImpl
import ru.belnolor.radar.navigation.RadarPath
import ru.belnolor.radar.presentation.setup.RadarSetupViewCommand
import ru.belnolor.radar.presentation.setup.RadarSetupViewModel
import ru.belnolor.radar.presentation.setup.mapper.RadarSetupDialogMapper
import ru.belnolor.radar.presentation.setup.mapper.RadarSetupParamsUiDataMapper
import ru.belnolor.radar.presentation.setup.mapper.RadarSetupPinColorMapper
import ru.belnolor.search.domain.entity.Filter
import ru.belnolor.search.domain.interactor.ActiveFiltersObserver
import ru.belnolor.settings.domain.analytics.NotificationSettingsEvents
import ru.belnolor.settings.domain.entity.CachedUserData
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.settings.domain.interactor.profile.GetUserTimeInteractor
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.android.data.permission.PermissionStatus
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.InMemoryCache
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.data.Option
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.DispatchersProviderImpl

/**
 * The radar set up on its setup screen and started against a radar service on this machine: the
 * camera's place and the walk time go into the start request, the notifications gate asks for the
 * permission first, and a started radar opens the search.
 */
@RunWith(RobolectricTestRunner::class)
class RadarSetupStartTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer().apply { start() }
    /**
     * Unconfined runs the route collection inline on the emitting thread. tearDown cancels this
     * scope.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val coordinator = CoordinatorImpl<RadarPath>()
    /**
     * Every path the coordinator emits is appended here by the Router the test subscribes.
     */
    private val routed = mutableListOf<RadarPath>()
    private val resources = ResourceManagerImpl(app)
    /**
     * A fixed clock for the mappers, the validator and the start request.
     */
    private val now = LocalDateTime.of(2024, 3, 5, 14, 30)

    private val userTime = object : GetUserTimeInteractor {
        override fun getUserDateTime() = now
        // The user's offset equals the device's, so no time zone dialog comes up.
        override fun getUserTimeMillis() = TimeUnit.MILLISECONDS.toSeconds(TimeZone.getDefault().rawOffset.toLong())
    }

    /**
     * Every base URL points at the test server, which is why the asserted start path is the plain
     * /v1/radar/start.
     */
    private val urls = object : ApiUrlProvider {
        override fun resolveUrl(url: String?) = url.orEmpty()
        override fun getBffServiceUrl(bffServiceName: String) = server.url("/bff/$bffServiceName/").toString()
        override val bffUrl get() = server.url("/bff/").toString()
        override val apiUrl get() = server.url("/").toString()
    }

    /**
     * With no selected filters and no known models, the start request carries only what the setup
     * screen supplies.
     */
    private val radarInteractor = RadarInteractorImpl(
        api = RadarApiImpl(
            dynamicApi = Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
                .build()
                .create(RadarDynamicApi::class.java),
            urlProvider = urls,
            bffServiceName = "ride",
        ),
        getUserTimeInteractor = userTime,
        activeFiltersObserver = object : ActiveFiltersObserver {
            override fun observeActiveFilters() = emptyFlow<List<Filter>>()
            override fun getSelectedOptions() = emptyList<String>()
            override fun getSelectedClasses() = emptyList<Filter>()
            override fun observeSelectedModels() = emptyFlow<List<String>>()
            override fun observeUserChoiceCount() = emptyFlow<List<Filter>>()
        },
        modelsObserver = object : CarsModelsObserver {
            override fun observeModels() = emptyFlow<Map<ModelId, CarModel>>()
            override fun get() = emptyMap<ModelId, CarModel>()
        },
        radarStatusMapper = RadarStatusMapper(),
        radarStartRequestMapper = RadarStartRequestMapper(userTime),
    )

    /**
     * The centre of the parking square below: (55.74 + 55.76) / 2 = 55.75 and (37.60 + 37.64) / 2
     * = 37.62. The camera sits here, and the start request carries this latitude.
     */
    private val place = LatLon(55.75, 37.62)

    /** A square parking zone of about 2 km around the place. */
    private val parking = GeoZone(
        type = GeoZoneType.Parking,
        areas = listOf(
            GeoZoneArea(
                id = "p1",
                outlines = listOf(
                    LatLon(55.74, 37.60), LatLon(55.76, 37.60), LatLon(55.76, 37.64), LatLon(55.74, 37.64),
                ),
                holes = emptyList(),
                properties = GeoZoneProperties("#3300AA00", "#FF00AA00", 2f),
            )
        ),
        pins = emptyList(),
        hint = null,
        description = emptyList(),
    )

    /**
     * replay = 1 keeps the latest camera. The test's tryEmit therefore succeeds even with no
     * collector, and a later collector still receives it.
     */
    private val cameraEvents = MutableSharedFlow<CarsMapCamera?>(replay = 1)
    /**
     * Placed on the place, with visible and map areas equal to the parking square. get,
     * observeCamera and the emitted event all hand out this same camera.
     */
    private val camera = CarsMapCamera(
        position = place,
        zoom = 15f,
        visibleArea = CarsMapCamera.Area(LatLon(55.74, 37.60), LatLon(55.76, 37.64)),
        mapArea = CarsMapCamera.Area(LatLon(55.74, 37.60), LatLon(55.76, 37.64)),
        topPadding = 0,
        bottomPadding = 300,
        rotation = 0.0,
    )

    /**
     * Every dispatcher is Unconfined, so the coroutines of the view model and the location
     * interactor run inline on the calling thread until their first suspension.
     */
    private val dispatchers = object : DispatchersProvider {
        override val default: CoroutineDispatcher = Dispatchers.Unconfined
        override val io: CoroutineDispatcher = Dispatchers.Unconfined
        override fun main(isImmediate: Boolean): CoroutineDispatcher = Dispatchers.Unconfined
    }

    /**
     * Three separate RadarSetupInteractorImpl instances are built over the same "radar-test"
     * preferences file: one for setup, one as the start date observer and one as the duration
     * observer.
     */
    private val viewModel = RadarSetupViewModel(
        radarSetupInteractor = RadarSetupInteractorImpl(RadarSetupRepoImpl(app.getSharedPreferences("radar-test", 0))),
        paramsUiDataMapper = RadarSetupParamsUiDataMapper(resources, TimeMapper(resources), userTime),
        pinColorMapper = RadarSetupPinColorMapper(resources),
        dialogMapper = RadarSetupDialogMapper(resources),
        radarSetupValidator = RadarSetupValidator(
            object : GetProfileInteractor {
                // The suspending profile calls throw, and the getters return null or empty, so no
                // profile is ever available to the validator.
                override suspend fun fetchProfile(): Profile = error("no profile")
                override fun isDenied() = false
                override fun observeProfile() = emptyFlow<Profile>()
                override suspend fun getActualProfile(init: Boolean?): Profile = error("no profile")
                override fun getUserName() = ""
                override fun getUserData(): UserData? = null
                override fun getCachedUserData(): CachedUserData? = null
                override fun getProfile(): Profile? = null
            },
            object : BankCardsDataInteractor {
                // The user has cards, but no default card is set.
                override suspend fun hasCards() = true
                override suspend fun getDefaultCard(cacheAllowed: Boolean) = Option<BankCard>(null)
                override fun clearCache() = Unit
            },
            userTime,
            PermissionsChecker(app, ActivityManager(app)),
            NotificationShower(
                context = app,
                icon = android.R.drawable.ic_dialog_info,
                color = android.R.color.black,
                appName = "Deli",
                channelId = "radar",
                targetActivityClass = android.app.Activity::class.java,
                notificationManager = app.getSystemService(android.app.NotificationManager::class.java),
            ),
        ),
        geoZonesInteractor = object : GeoZonesInteractor {
            override fun observeGeoZones() = emptyFlow<Map<GeoZoneLoadable, GeoZone>>()
            // Both loads return the parking square. findGeoZoneAt throws, so any path that reaches
            // it fails.
            override suspend fun getGeoZone(type: GeoZoneLoadable, allowCache: Boolean) = parking
            override suspend fun findGeoZoneAt(location: LatLon, carId: String?) = error("not used")
            override suspend fun loadGeoZonesForCar(
                type: GeoZoneLoadable,
                carId: String?,
                regionId: String?,
            ) = parking
            override suspend fun fetchGeoZones(type: GeoZoneLoadable) = Unit
        },
        errorMapper = RealScreenMappers(app).errorUiMapper,
        coordinator = coordinator,
        radarInteractor = radarInteractor,
        analytics = object : Analytics {
            override val name = "test"
            override fun track(event: AnalyticEvent) = Unit
        },
        events = RadarEventsImpl(),
        settingsEvents = object : NotificationSettingsEvents {
            override fun notificationsRequiredRestrictEvent() = AnalyticEvent("notifications_required")
        },
        radarStartDateChangeObserver = RadarSetupInteractorImpl(RadarSetupRepoImpl(app.getSharedPreferences("radar-test", 0))),
        radarDurationChangeObserver = RadarSetupInteractorImpl(RadarSetupRepoImpl(app.getSharedPreferences("radar-test", 0))),
        radarSetupMapper = RadarSetupMapper(userTime),
        userLocationInteractor = UserLocationInteractor(
            DeliLocationProviderGms(app, ServiceResolverGms(app)), InMemoryCache(), InMemoryCache(), dispatchers,
        ),
        commonDialogsUiMapper = CommonDialogsUiMapper(resources, ActionButtonStyleProvider(app), SpannableBuilder(app)),
        carsMapCameraObserver = object : CarsMapCameraObserver {
            // get and observeCamera give the fixed camera at once, while observeCameraEvents gives
            // only what the test emits.
            override fun observeCamera() = flowOf(camera)
            override fun observeCameraEvents() = cameraEvents
            override fun get() = camera
        },
        carsMapLocationStateObserver = object : CarsMapLocationStateObserver {
            override fun observeLocationState() = emptyFlow<LocationActionState?>()
            override fun get() = LocationActionState.Gone
        },
        carsMapActionsPublisher = object : CarsMapActionsPublisher {
            override fun publishAction(action: CarsMapAction) = Unit
        },
        permissionsChecker = PermissionsChecker(app, ActivityManager(app)),
        dispatchersProvider = dispatchers,
        toastNotificationUiMapper = ToastNotificationUiMapper(IconUiMapper()),
        toastManager = object : ToastManager {
            override fun show(uiData: ToastUiData, autoDismissDelay: Long) = Unit
            override fun hide() = Unit
        },
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
    )

    @After
    fun tearDown() {
        // Stops the route collection launched in the test before the server goes down.
        scope.cancel()
        server.shutdown()
    }

    private fun waitUntil(condition: () -> Boolean) {
        // Up to 200 passes. Each pass runs every task due on the main looper, checks the
        // condition, then sleeps 10 ms, which gives about two seconds before the final assert.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        assertTrue("condition not met in time", condition())
    }

    @Test
    fun `the radar set up on the map starts after the notifications are allowed and opens the search`() {
        // Subscribed before onInit so no route is missed, and Unconfined starts the collection at
        // once.
        coordinator.subscribe(Router { routed += it }).launchIn(scope)
        viewModel.onInit()
        // Runs what onInit posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is laid out: the camera reports its padding and the settings load.
        cameraEvents.tryEmit(camera)
        // The search start text appears once the settings have loaded into the params.
        waitUntil { viewModel.stateLiveData.value?.paramsUiData?.searchStart?.isNotEmpty() == true }
        viewModel.onDurationChanged(5)

        // Notifications are off: the start asks for them first and starts nothing.
        viewModel.onStartClicked()
        // The click leaves the gate dialog as the current command. The cast throws if anything
        // else came.
        val gate = viewModel.commandEvent.value as RadarSetupViewCommand.ShowTitledDialog
        // Accepting the gate asks for POST_NOTIFICATIONS instead of starting the radar.
        gate.onPositiveClick(ClickData("accept"))
        assertEquals(
            RadarSetupViewCommand.RequestPermission(Manifest.permission.POST_NOTIFICATIONS),
            viewModel.commandEvent.value,
        )
        // Nothing has reached the server yet.
        assertEquals(0, server.requestCount)

        // The grant goes into the shadow app so the permission checker sees it. The answer is
        // queued before the permission result is reported, because that call is what sends the
        // start.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        server.enqueue(MockResponse().setBody("""{"message":"Радар запущен","messageBooking":null}"""))
        viewModel.onPermissionResult(PermissionData(Manifest.permission.POST_NOTIFICATIONS, PermissionStatus.Allowed))
        // Routing follows the handling of the start answer. So once routed holds a path, the
        // request is already on the server and takeRequest below returns at once.
        waitUntil { routed.isNotEmpty() }

        val request = server.takeRequest()
        val body = JSONObject(request.body.readUtf8())
        assertEquals("POST /v1/radar/start", "${request.method} ${request.path}")
        assertEquals(55.75, body.getDouble("lat"), 0.0)
        // 415 is the same radius the server test gets from a walk time of 5.
        assertEquals(415, body.getInt("radius"))
        assertEquals(listOf<RadarPath>(RadarPath.Search), routed)
        // loading is false once the start and the routing are done.
        assertEquals(false, viewModel.stateLiveData.value?.loading)
    }
}
