/*
 * Builds a FixTariffMapViewModel from real mappers, a Retrofit FixTariffApi aimed at a
 * MockWebServer, and stub collaborators. Each stub either returns an empty flow or throws "not
 * asked", so an unexpected dependency call fails the test. The model's mapCommands are collected
 * on the main dispatcher into one list, and map commands published through the UI handler land in
 * a second list. Both lists are read after the Robolectric main looper has been advanced by idle
 * or idleUntil. The model is lazy: the first uiState read in each test builds it, after the server
 * and lists exist.
 */
package ru.belnolor.address

import android.graphics.Bitmap
import android.os.Looper
import android.widget.ImageView
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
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
import ru.belnolor.address.domain.entity.AddressSearchResult
import ru.belnolor.address.navigation.AddressSearchPayload
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.address.presentation.select.compose.MapSelectAddressCommands
import ru.belnolor.address.presentation.select.compose.MapSelectAddressScreenUiAction
import ru.belnolor.address.ui.select.compose.address.MapAddressUiData
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.bank_cards.domain.entity.PaymentMethodChangedData
import ru.belnolor.bank_cards.domain.entity.PaymentMethodListData
import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage
import ru.belnolor.bank_cards.domain.interactor.PaymentMethodObserver
import ru.belnolor.bank_cards.domain.interactor.edit.PaymentCardListObserver
import ru.belnolor.bank_cards.dto.repo.PaymentMethodsRepo
import ru.belnolor.car.domain.entity.info.CarTariffsUpdateMethod
import ru.belnolor.car.domain.interactor.CarTariffsUpdatePublisher
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.CommonDialogsUiMapper
import ru.belnolor.components.presentation.mapper.CommonUiModuleMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.faq.FaqUiDataMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ChipsUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ColorStatesUiMapper
import ru.belnolor.components.presentation.mapper.sdui.IconUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ListItemUiMapper
import ru.belnolor.confirmation_booking.data.interactor.BookingAvailabilityVerifier
import ru.belnolor.confirmation_booking.domain.entity.BookOrder
import ru.belnolor.confirmation_booking.domain.entity.BookingAvailabilityStatus
import ru.belnolor.confirmation_booking.domain.interactor.BookingInteractor
import ru.belnolor.confirmation_booking.presentation.BookQuizDelegate
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_entity.module.createSerializersModule
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.deli_dgis.data.DGisRegion
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.deli_location_provider_gms.DeliLocationProviderGms
import ru.belnolor.deli_service_resolver_gms.ServiceResolverGms
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.fix.data.api.FixTariffApi
import ru.belnolor.fix.data.mapper.FixTariffDataMapper
import ru.belnolor.fix.domain.interactor.FixTariffMapInteractor
import ru.belnolor.fix.navigation.FixTariffNavStartParamsFactory
import ru.belnolor.fix.navigation.data.FixMapScreenData
import ru.belnolor.fix.presentation.map.FixTariffMapUiHandler
import ru.belnolor.fix.presentation.map.FixTariffMapViewModel
import ru.belnolor.fix.presentation.map.FixTariffUiMapper
import ru.belnolor.geo_zones.data.mapper.GeoJsonZoneMapperImpl
import ru.belnolor.geo_zones.data.mapper.properties.GeoZonePropertiesMapperImpl
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneInfo
import ru.belnolor.geo_zones.domain.entity.GeoZoneLoadable
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.insurance.domain.entity.InsuranceSelectionMode
import ru.belnolor.insurance.domain.interactor.InsuranceSelectionObserver
import ru.belnolor.map_new.domain.commands.DeliMapCommand
import ru.belnolor.map_new.domain.commands.MoveMapCommand
import ru.belnolor.map_new.domain.entity.MapCamera
import ru.belnolor.map_new.domain.interactor.DeliMapCommandPublisher
import ru.belnolor.map_new.domain.mappers.MapAreaBoundsMapper
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.map_new.presentation.mapper.marker.GeoZonePinMarkerFactory
import ru.belnolor.map_new.ui.DeliMapUiAction
import ru.belnolor.quiz_api.domain.entity.QuizErrorDescription
import ru.belnolor.restrictions.data.interactor.RestrictionsStateInteractor
import ru.belnolor.settings.domain.analytics.NotificationSettingsEvents
import ru.belnolor.settings.domain.entity.Region
import ru.belnolor.settings.domain.interactor.regions.RegionsInteractor
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.ImagePlaceholders
import ru.belnolor.util.android.utils.image_loader.ImageSize
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DeviceServiceManager
import ru.belnolor.util.domain.DispatchersProviderImpl
import ru.belnolor.util.domain.InMemoryCache

/**
 * The Compose map address picker (MapSelectAddressViewModel, here as the fixed price map that
 * extends it): it opens the address search for its car and tariff, an address picked there moves
 * the map to it, and when the map stops there the server's answer for that point reaches the
 * address field. The location button asks for the permission first; a refusal shows the alert.
 */
@RunWith(RobolectricTestRunner::class)
class MapAddressPickerTest {

    /**
     * The Robolectric application serves as the context for resources, the permissions checker and
     * the location provider.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Supplies the resources, error mapper and common action processor that the UI handler and the
     * view model share.
     */
    private val mappers = RealScreenMappers(context)
    /**
     * Real dispatchers are used, so work can run off the test thread. This is why the idle helpers
     * sleep between looper advances.
     */
    private val dispatchers = DispatchersProviderImpl()
    /**
     * The server is started at construction so its URL exists before the lazy model builds
     * Retrofit. Each test enqueues answers on it or takes requests from it.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * Collection runs on Dispatchers.Main, which is the Robolectric main looper, so commands only
     * reach mapCommands once that looper is advanced. SupervisorJob keeps one failing child from
     * cancelling the scope.
     */
    private val collectScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * The same holder is passed to the model as addressSearchObserver, so publishResult on it
     * plays the part of the search screen returning a choice.
     */
    private val searchResults = AddressSearchStateHolder()
    /**
     * The initial map position handed to the screen data.
     */
    private val start = LatLon(55.75, 37.61)
    /**
     * The searched point: 55.70/37.50 is sent to the server as "55.7" and "37.5", which the first
     * test asserts.
     */
    private val picked = LatLon(55.70, 37.50)
    /**
     * Thread-safe lists are used because the collector and the publisher append to them while the
     * test thread reads and clears them.
     */
    private val mapCommands = CopyOnWriteArrayList<MapSelectAddressCommands>()
    private val drawn = CopyOnWriteArrayList<DeliMapCommand>()

    /**
     * ignoreUnknownKeys lets the mock bodies carry fields the DTOs lack. With explicitNulls off,
     * nulls are left out when encoding, and absent nullable fields decode as null.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        // Url.serializer() is registered for contextual lookup on top of the project's module, so
        // Url values in the DTOs can be decoded.
        serializersModule = createSerializersModule(emptyList()) + SerializersModule {
            contextual(Url::class, Url.serializer())
        }
    }

    /**
     * No zone data ever arrives: observeGeoZones is empty and fetchGeoZones does nothing. Any
     * other zone call throws, which fails the test if the model makes it.
     */
    private val noZones = object : GeoZonesInteractor {
        override fun observeGeoZones(): Flow<Map<GeoZoneLoadable, GeoZone>> = emptyFlow()
        override suspend fun getGeoZone(type: GeoZoneLoadable, allowCache: Boolean): GeoZone = error("not asked")
        override suspend fun findGeoZoneAt(location: LatLon, carId: String?): GeoZoneInfo = error("not asked")
        override suspend fun loadGeoZonesForCar(type: GeoZoneLoadable, carId: String?, regionId: String?): GeoZone =
            error("no zones here")
        override suspend fun fetchGeoZones(type: GeoZoneLoadable) = Unit
    }

    /**
     * Passed to the pin marker factory. Loading does nothing and any bitmap request throws, so no
     * zone pins can be rendered.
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
     * Built on first access, so each test's server and lists exist before any constructor-time
     * call. The same instance then serves the rest of that test.
     */
    private val viewModel by lazy {
        // Requests go to the mock server's root and are decoded with the Json configured above.
        val api = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(FixTariffApi::class.java)
        val colorStates = ColorStatesUiMapper()
        // One GeoZonesMapper instance is shared by the UI handler and the view model.
        val geoZonesMapper = GeoZonesMapper(mappers.resources, GeoZonePinMarkerFactory(context, noImages, dispatchers))
        // carId 7 is an Int here but is expected as "7" in the search parameters. tariffId "fix"
        // and the name "Fixed price" come back in the search payload and title.
        FixTariffMapViewModel(
            screenData = FixMapScreenData(
                carId = 7,
                tariffId = "fix",
                tariffName = "Fixed price",
                source = "car_info",
                initialMapPosition = AddressSelectStartParams.MapPosition.Location(start),
            ),
            dispatchersProvider = dispatchers,
            fixTariffMapInteractor = FixTariffMapInteractor(api, FixTariffDataMapper(MapAreaBoundsMapper())),
            bookingInteractor = object : BookingInteractor {
                override suspend fun placeBooking(order: BookOrder) = error("not asked")
            },
            bookingAvailabilityVerifier = object : BookingAvailabilityVerifier {
                // Booking is always allowed, so availability never blocks the flows under test.
                override fun checkAvailability() = BookingAvailabilityStatus.Allowed
            },
            analytics = object : Analytics {
                override val name = "test"
                override fun track(event: AnalyticEvent) = Unit
            },
            settingsEvents = object : NotificationSettingsEvents {
                override fun notificationsRequiredRestrictEvent(): AnalyticEvent = error("not asked")
            },
            bookQuizDelegate = object : BookQuizDelegate {
                override fun getQuizId(): Long? = null
                override fun onFirstAttach(
                    onQuizSuccess: () -> Unit,
                    onQuizFailure: (error: QuizErrorDescription) -> Unit,
                    onQuizCancelled: () -> Unit,
                    onError: (Throwable) -> Unit,
                ) = Unit
                override fun onDestroy() = Unit
            },
            paymentMethodObserver = PaymentMethodObserver { emptyFlow<PaymentMethodChangedData>() },
            paymentCardListObserver = object : PaymentCardListObserver {
                override fun observe(): Flow<Unit> = emptyFlow()
            },
            insuranceSelectionObserver = object : InsuranceSelectionObserver {
                override fun observe(allowMultipleObservers: Boolean): Flow<InsuranceSelectionMode> = emptyFlow()
            },
            uiHandler = FixTariffMapUiHandler(
                uiMapper = FixTariffUiMapper(
                    CommonUiModuleMapper(
                        ListItemUiMapper(colorStates, IconUiMapper(), BadgeUiMapper()),
                        ChipsUiMapper(colorStates, IconUiMapper()),
                        FaqUiDataMapper(ButtonUiMapper(), mappers.resources),
                    ),
                    mappers.resources,
                    BottomSheetHeaderUiDataMapper(),
                    ButtonUiMapper(),
                    mappers.errorUiMapper,
                ),
                navStartParamsFactory = FixTariffNavStartParamsFactory(mappers.resources),
                commonDialogsUiMapper = CommonDialogsUiMapper(
                    mappers.resources, ActionButtonStyleProvider(context), SpannableBuilder(context),
                ),
                toastNotificationUiMapper = ToastNotificationUiMapper(IconUiMapper()),
                toastManager = ToastManagerImpl(),
                geoJsonZoneMapper = GeoJsonZoneMapperImpl(GeoZonePropertiesMapperImpl()),
                mapZonesMapper = geoZonesMapper,
                deliMapCommandPublisher = object : DeliMapCommandPublisher {
                    // Every map command published through the UI handler is recorded here; this is
                    // how the tests see camera moves.
                    override fun publish(command: DeliMapCommand) {
                        drawn += command
                    }
                },
            ),
            permissionsChecker = PermissionsChecker(context, ActivityManager(context)),
            restrictionsStateObserver = RestrictionsStateInteractor(),
            tariffsUpdateTrigger = object : CarTariffsUpdatePublisher {
                override fun publish(method: CarTariffsUpdateMethod) = Unit
            },
            paymentMethodsRepo = object : PaymentMethodsRepo {
                override suspend fun getPaymentMethods(stage: PaymentMethodStage): PaymentMethodListData = error("not asked")
                override suspend fun changePaymentMethod(paymentType: String, id: Int?): ToastNotificationUiBlock? = error("not asked")
                override suspend fun removeCard(cardId: String): Any? = error("not asked")
                override suspend fun getCard(cardId: String): Any? = error("not asked")
            },
            geoZonesInteractor = noZones,
            mapZonesMapper = geoZonesMapper,
            userLocationInteractor = UserLocationInteractor(
                DeliLocationProviderGms(context, ServiceResolverGms(context)), InMemoryCache(), InMemoryCache(), dispatchers,
            ),
            regionsInteractor = object : RegionsInteractor {
                override suspend fun loadRegions(allowCache: Boolean): Result<List<Region>> = Result.success(emptyList())
                override suspend fun getCurrentRegion(): Region = error("not asked")
            },
            addressSearchObserver = searchResults,
            commonActionProcessor = mappers.commonActionProcessor(ToastManagerImpl()),
            deviceServiceManager = object : DeviceServiceManager {
                override fun isPlayServicesAvailable() = true
            },
        ).also { model -> model.mapCommands.onEach { mapCommands += it }.launchIn(collectScope) }
    }

    @After
    fun tearDown() {
        // The collector is stopped before the server shuts down, so no collection outlives the
        // test instance.
        collectScope.cancel()
        server.shutdown()
    }

    /** Where a camera move sends the map (the command keeps its target to itself). */
    private fun MoveMapCommand.target(): List<*> =
        MoveMapCommand::class.java.getDeclaredField("coordinates").apply { isAccessible = true }.get(this) as List<*>

    /** The map settles on the point, as the map widget reports it. */
    private fun stopMapAt(point: LatLon) {
        // Converts the test's LatLon into the map widget's coordinate type.
        val centre = DGisCoordinates(point.lat, point.lon)
        // A box 0.01 degrees on each side of the point. For picked, that is 55.69–55.71 by
        // 37.49–37.51. It is passed for both region arguments of the camera.
        val region = DGisRegion(
            southWest = DGisCoordinates(point.lat - 0.01, point.lon - 0.01),
            northEast = DGisCoordinates(point.lat + 0.01, point.lon + 0.01),
            center = centre,
        )
        // A move start is sent before the idle event, so the idle arrives as the end of a camera
        // move.
        viewModel.onUiAction(DeliMapUiAction.CameraMoveStarted)
        // The camera is centred exactly on the point, so the request body carries the point's own
        // coordinates.
        viewModel.onUiAction(DeliMapUiAction.CameraIdle(MapCamera(centre, 15f, 0.0, region, region, null, listOf(0, 0, 0, 0))))
    }

    @Test
    fun `an address picked in the search moves the map there and its answer reaches the address field`() {
        // The single queued answer goes to the next request the server receives. Its "address" is
        // the text expected to reach the address field.
        server.enqueue(
            MockResponse().setBody(
                """{"fixTariff":{"destination":{"coordinates":{"lat":55.7,"lon":37.5},"address":"Leninsky, 30"},
                   "label":{"text":"900 ₽"},"header":{"title":"Fixed price to Leninsky, 30"}},
                   "reservationData":{"offer":"abc"}}""",
            ),
        )
        // Touching uiState builds the lazy model, and idle then lets its start-up work run. This
        // start-up is when OpenSearch is expected.
        viewModel.uiState.value
        idle()
        // The picker opens the search for its car and tariff (the search result names the tariff).
        val search = mapCommands.filterIsInstance<MapSelectAddressCommands.OpenSearch>().single().search
        // The search title comes from tariffName, the hint from the fixed price module's string,
        // and carId 7 is sent as text.
        assertEquals(
            AddressSearchStartParams(
                title = "Fixed price",
                inputHint = context.getString(ru.belnolor.fix.R.string.fix_tariff_search_label),
                carId = "7",
                searchPayload = AddressSearchPayload.FixTariffSelect("fix", "Fixed price"),
            ),
            search,
        )
        // Before the map has stopped anywhere, the address field holds no data.
        assertEquals(MapAddressUiData.Empty::class, viewModel.uiState.value.searchAddress::class)

        // The map is reported ready first. drawn is cleared after that, so only commands caused by
        // the search result are counted.
        viewModel.onUiAction(DeliMapUiAction.MapReady)
        drawn.clear()
        // The result carries the same payload the search was opened with.
        searchResults.publishResult(AddressSearchResult.Address(picked, search.searchPayload))
        idle()
        // single() also requires exactly one camera move.
        val move = drawn.filterIsInstance<MoveMapCommand>().single()
        // The move's target is a one-element list holding picked in the widget's coordinate type.
        assertEquals(listOf(DGisCoordinates(picked.lat, picked.lon)), move.target())

        stopMapAt(picked)
        // Waits up to ten seconds, because the point is sent to the mock server over a real
        // connection.
        idleUntil { viewModel.uiState.value.searchAddress is MapAddressUiData.Data }
        // Times out after five seconds. The !! fails the test if no request was made. The body is
        // parsed with the default Json.
        val body = Json.parseToJsonElement(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8()).jsonObject
        // 55.70 is encoded as 55.7, so a text comparison is exact.
        assertEquals("55.7", body["coordinates"]!!.jsonObject["lat"]!!.jsonPrimitive.content)
        assertEquals("37.5", body["coordinates"]!!.jsonObject["lon"]!!.jsonPrimitive.content)
        // The field shows the server's "address" for the point, not a value derived from the
        // coordinates.
        assertEquals(MapAddressUiData.Data("Leninsky, 30"), viewModel.uiState.value.searchAddress)
    }

    @Test
    fun `the location button asks for the permission and a refusal shows the alert, once`() {
        viewModel.uiState.value
        // Lets start-up finish, so its commands are emitted before the list is cleared.
        idle()
        // Removes start-up commands such as OpenSearch, so only the button's effects remain.
        mapCommands.clear()

        viewModel.onUiAction(MapSelectAddressScreenUiAction.CurrentLocationClick)
        idle()
        // The click only asks for the permission; no alert or other command is issued yet.
        assertEquals(listOf<MapSelectAddressCommands>(MapSelectAddressCommands.RequestLocationPermission), mapCommands.toList())

        // This first refusal answers the picker's own request and is expected to produce the
        // alert.
        viewModel.onLocationPermissionResult(false)
        // A second result answers no request of the picker's and is let go.
        viewModel.onLocationPermissionResult(false)
        idle()
        // Two refusals still produce a single alert after the request.
        assertEquals(
            listOf(MapSelectAddressCommands.RequestLocationPermission, MapSelectAddressCommands.ShowGeoPermissionsDeniedAlert),
            mapCommands.toList(),
        )
        // Without a location, no camera move may be published.
        assertTrue(drawn.none { it is MoveMapCommand })
    }

    /**
     * Runs five rounds. Each round advances the paused main looper by 100 ms of simulated time,
     * then sleeps 10 ms of real time so work on other threads can post back. That comes to 500 ms
     * simulated and about 50 ms real.
     */
    private fun idle() {
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    private fun idleUntil(done: () -> Boolean) {
        // The ten-second deadline is wall-clock time. On timeout the loop just ends, and the
        // following assertion reports the failure.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        // A last idle runs anything queued after the condition turned true.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
