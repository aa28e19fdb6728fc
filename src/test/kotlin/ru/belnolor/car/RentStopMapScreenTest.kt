/*
 * Drives RentStopMapViewModel under Robolectric with real UI mappers, a Retrofit RideApi backed by
 * a MockWebServer, and stubs or do-nothing proxies for the other collaborators. The test replays
 * map-widget actions and SDUI actions into the view model. Commands the view model emits are
 * gathered into stopCommands by a collector on the Main dispatcher, and finished stop data is
 * gathered into finished. Two responses are queued in order, so the parking lookup gets the
 * address and the validation gets the Photo command. The restrictions check is passed by
 * publishing a state to a real RestrictionsStateInteractor. The idle helpers advance the main
 * looper by hand so that Main-dispatched work runs between steps.
 */
package ru.belnolor.car

import android.graphics.Bitmap
import android.os.Looper
import android.widget.ImageView
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.plus
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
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
import ru.belnolor.address.data.interactor.AddressSearchStateHolder
import ru.belnolor.address.ui.select.compose.address.MapAddressUiData
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.car.domain.entity.RentStopMapFinishedData
import ru.belnolor.car.domain.interactor.RentStopActionObserver
import ru.belnolor.car.domain.interactor.rent_stop_map.RentStopMapFinishedPublisher
import ru.belnolor.car.domain.interactor.rent_stop_map.RentStopMapInteractor
import ru.belnolor.car.navigation.rent_stop_map.RentStopMapNavStartParamsFactory
import ru.belnolor.car.presentation.rent_stop_map.RentStopMapCommands
import ru.belnolor.car.presentation.rent_stop_map.RentStopMapUiHandler
import ru.belnolor.car.presentation.rent_stop_map.RentStopMapUiMapper
import ru.belnolor.car.presentation.rent_stop_map.RentStopMapViewModel
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.cars.domain.entity.CarSource
import ru.belnolor.cars.domain.entity.CarStyle
import ru.belnolor.common.domain.entity.Location
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentAnalyticsData
import ru.belnolor.rent.domain.entity.inner.RentHeader
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.CommonUiModuleMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.faq.FaqUiDataMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ChipsUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ColorStatesUiMapper
import ru.belnolor.components.presentation.mapper.sdui.IconUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ListItemUiMapper
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_entity.entity.sdui.action.ActionId
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.module.createSerializersModule
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.deli_dgis.data.DGisRegion
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.deli_location_provider_gms.DeliLocationProviderGms
import ru.belnolor.deli_service_resolver_gms.ServiceResolverGms
import ru.belnolor.details.domain.interactor.DetailsActionObserver
import ru.belnolor.geo_zones.data.mapper.GeoJsonZoneMapperImpl
import ru.belnolor.geo_zones.data.mapper.properties.GeoZonePropertiesMapperImpl
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneInfo
import ru.belnolor.geo_zones.domain.entity.GeoZoneLoadable
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.map_new.domain.commands.DeliMapCommand
import ru.belnolor.map_new.domain.entity.MapCamera
import ru.belnolor.map_new.domain.interactor.DeliMapCommandPublisher
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.map_new.presentation.mapper.marker.GeoZonePinMarkerFactory
import ru.belnolor.map_new.ui.DeliMapUiAction
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentCameraData
import ru.belnolor.rent.domain.interactor.RentInteractor
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.restrictions.data.interactor.RestrictionsStateInteractor
import ru.belnolor.restrictions.domain.entity.RestrictionsState
import ru.belnolor.restrictions.domain.entity.RestrictionsStatus
import ru.belnolor.restrictions.navigation.RestrictionsFlow
import ru.belnolor.restrictions.navigation.RestrictionsType
import ru.belnolor.ride.data.network.api.RideApi
import ru.belnolor.settings.domain.entity.Region
import ru.belnolor.settings.domain.interactor.regions.RegionsInteractor
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.ImagePlaceholders
import ru.belnolor.util.android.utils.image_loader.ImageSize
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DeviceServiceManager
import ru.belnolor.util.domain.DispatchersProviderImpl
import ru.belnolor.util.domain.InMemoryCache

/**
 * The Compose rent stop map: where the map settles, the ride server's parking answer for the point
 * reaches the address field; the sheet's "check here" button asks the stop restrictions for the
 * map centre, and once they pass the point is validated on the ride server, whose "take photos"
 * command finishes the stop map with that point and opens the condition camera.
 */
@RunWith(RobolectricTestRunner::class)
class RentStopMapScreenTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Real screen mappers built on the application context. The view model reads resources, the
     * error mapper and the common action processor from them.
     */
    private val mappers = RealScreenMappers(context)
    private val dispatchers = DispatchersProviderImpl()
    /**
     * Started during construction so the lazy viewModel can take server.url("/") as its base URL.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * The SupervisorJob keeps one failing child from cancelling the command collector.
     * Dispatchers.Main means collection only advances while the test idles the main looper.
     * tearDown cancels the scope.
     */
    private val collectScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val restrictions = RestrictionsStateInteractor()
    /**
     * Appended from coroutines while the test thread filters it. A copy-on-write list lets that
     * iteration run without a ConcurrentModificationException.
     */
    private val stopCommands = CopyOnWriteArrayList<RentStopMapCommands>()
    private val finished = CopyOnWriteArrayList<RentStopMapFinishedData>()
    /**
     * One point serves three roles: the car's location in currentRent, the map centre passed to
     * stopMapAt, and the coordinates expected in the finished data.
     */
    private val point = LatLon(55.75, 37.61)

    /**
     * With ignoreUnknownKeys, the short mock bodies decode even if the real models hold more
     * fields. With explicitNulls off, absent nullable fields decode as null.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        // The project module is built with an empty list, and a contextual serializer for Url is
        // added on top of it.
        serializersModule = createSerializersModule(emptyList()) + SerializersModule {
            contextual(Url::class, Url.serializer())
        }
    }

    /**
     * Reports no zones. observeGeoZones never emits, and every lookup throws, so a zone request
     * during the test fails with a clear message.
     */
    private val noZones = object : GeoZonesInteractor {
        override fun observeGeoZones(): Flow<Map<GeoZoneLoadable, GeoZone>> = emptyFlow()
        override suspend fun getGeoZone(type: GeoZoneLoadable, allowCache: Boolean): GeoZone = error("no zones here")
        override suspend fun findGeoZoneAt(location: LatLon, carId: String?): GeoZoneInfo = error("not asked")
        override suspend fun loadGeoZonesForCar(type: GeoZoneLoadable, carId: String?, regionId: String?): GeoZone =
            error("no zones here")
        override suspend fun fetchGeoZones(type: GeoZoneLoadable) = Unit
    }

    /**
     * Draws nothing; preload reports false and every bitmap request throws.
     */
    private val noImages = object : ImageLoader {
        override fun load(
            target: ImageView, data: Any?, token: String?, placeholders: ImagePlaceholders?,
            transformations: List<ImageTransformation>?, onFailed: ((errorType: Any) -> Unit)?, onReady: ((result: Any) -> Unit)?,
        ) = Unit
        override fun cancel(target: ImageView) = Unit
        override suspend fun getBitmap(data: Any, width: Int, height: Int, transformations: List<ImageTransformation>?): Bitmap = error("no images")
        override suspend fun preload(data: Any) = false
        override suspend fun getBitmap(data: Any, imageSize: ImageSize, transformations: List<ImageTransformation>?): Bitmap = error("no images")
    }

    /**
     * max = 8 becomes the camera's maxPhotos asserted at the end. allowSkipPhotos = true is
     * expected to reach the finished data. The payloads are empty JSON.
     */
    private val cameraData = RentCameraData(
        photos = RentCameraData.Photos(max = 8, min = 2, total = 10),
        animationPayload = null,
        buttonPayload = ru.belnolor.core.navigation.SerializedField("{}", Any::class.java),
        hintPayload = ru.belnolor.core.navigation.SerializedField("{}", Any::class.java),
        allowSkipPhotos = true,
    )

    /**
     * Lazy, so the view model is only built when the test first reads uiState. That happens after
     * both responses are queued and while the server is running.
     */
    private val viewModel by lazy {
        val api = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(RideApi::class.java)
        val colorStates = ColorStatesUiMapper()
        val geoZonesMapper = GeoZonesMapper(mappers.resources, GeoZonePinMarkerFactory(context, noImages, dispatchers))
        // Real interactor, UI handler and mappers are wired up. Most other dependencies are
        // anonymous stubs or quiet proxies.
        RentStopMapViewModel(
            dispatchers = dispatchers,
            rentStopMapInteractor = RentStopMapInteractor(api),
            rentInteractor = object : RentInteractor by quiet(RentInteractor::class.java) {
                override suspend fun fetchRent() = cameraData
            },
            uiHandler = RentStopMapUiHandler(
                uiMapper = RentStopMapUiMapper(
                    ToastNotificationUiMapper(IconUiMapper()),
                    mappers.resources,
                    CommonUiModuleMapper(
                        ListItemUiMapper(colorStates, IconUiMapper(), BadgeUiMapper()),
                        ChipsUiMapper(colorStates, IconUiMapper()),
                        FaqUiDataMapper(ButtonUiMapper(), mappers.resources),
                    ),
                    BottomSheetHeaderUiDataMapper(),
                    ButtonUiMapper(),
                    mappers.errorUiMapper,
                ),
                navStartParamsFactory = RentStopMapNavStartParamsFactory(mappers.resources),
                toastManager = ToastManagerImpl(),
                geoJsonZoneMapper = GeoJsonZoneMapperImpl(GeoZonePropertiesMapperImpl()),
                mapZonesMapper = geoZonesMapper,
                deliMapCommandPublisher = object : DeliMapCommandPublisher {
                    // Map commands are dropped, so camera moves requested by the view model have
                    // no effect here.
                    override fun publish(command: DeliMapCommand) = Unit
                },
            ),
            restrictionsStateObserver = restrictions,
            rentStopActionObserver = quiet(RentStopActionObserver::class.java),
            rentStopMapFinishedPublisher = object : RentStopMapFinishedPublisher {
                // Records each finished publication so the test can assert there was exactly one,
                // carrying the point.
                override fun publishFinished(data: RentStopMapFinishedData) {
                    finished += data
                }
            },
            cameraUploader = quiet(CameraUploader::class.java),
            rentObserver = object : RentObserver {
                // The flow stays at null; the current rent is only reachable through the getters
                // below.
                override val rentFlow = MutableStateFlow<Rent?>(null)
                override suspend fun fetchCurrentRent() = currentRent()
                override fun getCurrentRent() = currentRent()
                // Always reports an active rent, so the view model treats the car-7 rent as
                // ongoing.
                override fun isRentActive() = true
                override fun getLastRent() = currentRent()
            },
            detailsActionObserver = quiet(DetailsActionObserver::class.java),
            permissionsChecker = PermissionsChecker(context, ActivityManager(context)),
            userLocationInteractor = UserLocationInteractor(
                DeliLocationProviderGms(context, ServiceResolverGms(context)), InMemoryCache(), InMemoryCache(), dispatchers,
            ),
            regionsInteractor = object : RegionsInteractor {
                // Succeeds with no regions; getCurrentRegion throws if asked.
                override suspend fun loadRegions(allowCache: Boolean): Result<List<Region>> = Result.success(emptyList())
                override suspend fun getCurrentRegion(): Region = error("not asked")
            },
            geoZonesInteractor = noZones,
            mapZonesMapper = geoZonesMapper,
            addressSearchObserver = AddressSearchStateHolder(),
            commonActionProcessor = mappers.commonActionProcessor(ToastManagerImpl()),
            deviceServiceManager = object : DeviceServiceManager {
                // Play services are reported as available.
                override fun isPlayServicesAvailable() = true
            },
        ).also { model -> model.commands.onEach { stopCommands += it }.launchIn(collectScope) }
    }

    /** The ride of car 7. */
    private fun currentRent() = Rent(
        id = "rent-7",
        car = Car(
            id = "7",
            location = Location(point, "Tverskaya 1", 0f),
            style = CarStyle(),
            model = CarModel(),
            source = CarSource.Rent,
        ),
        state = RentState.Book(
            header = RentHeader(title = "Ride", subTitle = "Kia Rio", timer = null, topData = null),
            carParams = null,
            blocks = emptyList(),
            buttons = emptyList(),
        ),
        refuel = null,
        destinationZone = null,
        analyticsData = RentAnalyticsData("", "", "", ""),
        isShowingOtherCarsAllowed = false,
        paymentInfo = null,
    )

    @After
    fun tearDown() {
        // The collector is cancelled before the server shuts down, so no pending Main work
        // outlives the test.
        collectScope.cancel()
        server.shutdown()
    }

    /**
     * Builds a JDK dynamic proxy for the interface. Any method whose declared return type is a
     * Flow returns an empty flow; every other method returns null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> quiet(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            if (Flow::class.java.isAssignableFrom(method.returnType)) emptyFlow<Any>() else null
        } as T

    /** The map settles on the point, as the map widget reports it. */
    private fun stopMapAt(point: LatLon) {
        // The widget's coordinate type holds the same latitude and longitude.
        val centre = DGisCoordinates(point.lat, point.lon)
        // A box 0.01 degrees each side of the centre. For 55.75/37.61 it runs from 55.74/37.60 to
        // 55.76/37.62. The same region fills both region slots of MapCamera.
        val region = DGisRegion(
            southWest = DGisCoordinates(point.lat - 0.01, point.lon - 0.01),
            northEast = DGisCoordinates(point.lat + 0.01, point.lon + 0.01),
            center = centre,
        )
        // A start-then-idle pair like a finished pan. The idle camera carries zoom 17, zero
        // bearing and zero padding.
        viewModel.onUiAction(DeliMapUiAction.CameraMoveStarted)
        viewModel.onUiAction(DeliMapUiAction.CameraIdle(MapCamera(centre, 17f, 0.0, region, region, null, listOf(0, 0, 0, 0))))
    }

    @Test
    fun `the settled map shows the parking address and a passed check validates the point and opens the camera`() {
        // First queued response, served to the first request (the parking lookup). It carries the
        // formatted address and the point's coordinates.
        server.enqueue(
            MockResponse().setBody(
                """{"context":{"address":{"formatted":"Tverskaya 1"},"coordinates":{"lat":55.75,"lon":37.61}}}""",
            ),
        )
        // Second queued response, served to the validation request. Its Open/Photo command is
        // expected to end the stop map.
        server.enqueue(MockResponse().setBody("""{"commands":[{"type":"Open","screen":"Photo"}]}"""))
        // Reading uiState forces the lazy view model to be built now.
        viewModel.uiState.value
        // Runs the view model's start-up work on the main looper.
        idle()
        viewModel.onUiAction(DeliMapUiAction.MapReady)
        // The first load waits until the map has been ready for a while.
        idleFor(2_000)

        stopMapAt(point)
        // Waits, up to the 10 s wall deadline, for the parking address to reach the UI state.
        idleUntil { viewModel.uiState.value.searchAddress is MapAddressUiData.Data }
        // Returns null if no request came within 5 s, and the !! then fails the test.
        val parking = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/v1/parking-request", parking.path)
        val body = Json.parseToJsonElement(parking.body.readUtf8()).jsonObject
        // carId comes from the car in currentRent.
        assertEquals("7", body["carId"]!!.jsonPrimitive.content)
        assertEquals(MapAddressUiData.Data("Tverskaya 1"), viewModel.uiState.value.searchAddress)

        // "Check here" asks the stop restrictions for the map centre first.
        viewModel.onOkAction(SduiAction.Ok(ActionId.VALIDATE_GEO, null, null, null))
        // Lets the action's coroutine emit its command.
        idle()
        // single() also checks that the action opened the restrictions flow exactly once.
        val check = stopCommands.filterIsInstance<RentStopMapCommands.OpenRestrictions>().single()
        // The restriction is asked for the map centre from stopMapAt, which equals the point.
        assertEquals(RestrictionsFlow.Load(RestrictionsType.RentStopGeo(point)), check.value.flow)
        // Still only the parking request: validation waits for the restrictions result.
        assertEquals(1, server.requestCount)

        // Passed: the point is validated; the server's photo command finishes the map and opens the camera.
        restrictions.publishState(RestrictionsState(check.value.flow, RestrictionsStatus.Passed))
        // Loops until the camera command arrives, then idles once more so that work queued
        // alongside it runs before the asserts.
        idleUntil { stopCommands.any { it is RentStopMapCommands.OpenCamera } }
        // The second request is the validation.
        assertEquals("/v1/parking-request/validate", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        // Exactly one finished publication: allowSkipPhotos comes from cameraData and the
        // coordinates are the point.
        assertEquals(listOf(RentStopMapFinishedData(isFinished = true, allowSkipPhotos = true, coordinates = point)), finished.toList())
        val camera = stopCommands.filterIsInstance<RentStopMapCommands.OpenCamera>().single().value
        // 8 is cameraData's photos.max.
        assertEquals(8, camera.maxPhotos)
        assertTrue(camera.policy is ru.belnolor.camera.navigation.CameraPolicy.Mandatory)
    }

    /**
     * 500 ms, so five looper steps.
     */
    private fun idle() = idleFor(500)

    private fun idleFor(millis: Long) {
        // For example, 2_000 ms gives 20 iterations. Each moves the main looper clock by 100 ms
        // and then sleeps 10 ms of real time, so work running off the main thread can deliver
        // before the next step.
        repeat((millis / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    private fun idleUntil(done: () -> Boolean) {
        // The 10 s wall-clock limit only ends the loop. It fails nothing itself; the assertions
        // that follow decide.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        // A last idle runs tasks that are due but were posted after the condition turned true.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
