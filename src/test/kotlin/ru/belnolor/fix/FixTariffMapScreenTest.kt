/*
 * Drives FixTariffMapViewModel only through its public actions under Robolectric. A MockWebServer
 * answers the price requests, and in-test objects record bookings, payment switches, published map
 * commands and the commands the view model emits. The view model is built lazily and starts
 * collecting mapCommands and eventsFlow into lists when it is created. For that reason each map
 * test first reads uiState and idles before it simulates a map stop. idle and idleUntil advance
 * the main looper in 100 ms steps and sleep briefly between steps, so work on other threads, such
 * as the HTTP call, can complete. The legend test builds its own GeoZonesInfoViewModel and handler
 * and shares only the collecting scope.
 */
package ru.belnolor.fix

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
import kotlinx.coroutines.flow.MutableSharedFlow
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
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.address.presentation.select.compose.MapSelectAddressCommands
import ru.belnolor.address.presentation.select.compose.MapSelectAddressScreenUiAction
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.address.ui.select.compose.address.MapAddressUiData
import ru.belnolor.address.ui.select.compose.bottom_sheet.MapBottomSheetUiData
import ru.belnolor.address.ui.select.compose.pin.PinChooserLocationUiData
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.bank_cards.domain.entity.PaymentMethodChangedData
import ru.belnolor.bank_cards.domain.interactor.PaymentMethodObserver
import ru.belnolor.bank_cards.domain.interactor.edit.PaymentCardListObserver
import ru.belnolor.bank_cards.domain.entity.PaymentMethodListData
import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage
import ru.belnolor.bank_cards.domain.entity.PaymentMethodType
import ru.belnolor.bank_cards.dto.repo.PaymentMethodsRepo
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.car.domain.entity.info.CarTariffsUpdateMethod
import ru.belnolor.car.domain.interactor.CarTariffsUpdatePublisher
import ru.belnolor.components.presentation.RealScreenMappers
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
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.confirmation_booking.data.interactor.BookingAvailabilityVerifier
import ru.belnolor.confirmation_booking.domain.entity.BookOrder
import ru.belnolor.confirmation_booking.domain.entity.BookingAvailabilityStatus
import ru.belnolor.confirmation_booking.domain.entity.BookingConfirmationSource
import ru.belnolor.confirmation_booking.domain.entity.BookingInfo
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
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.fix.data.api.FixTariffApi
import ru.belnolor.fix.data.mapper.FixTariffDataMapper
import ru.belnolor.fix.domain.interactor.FixTariffMapInteractor
import ru.belnolor.fix.navigation.FixTariffNavStartParamsFactory
import ru.belnolor.fix.navigation.data.FixMapScreenData
import ru.belnolor.fix.presentation.geo_zones.GeoZonesInfoCommands
import ru.belnolor.fix.presentation.geo_zones.GeoZonesInfoScreenUiAction
import ru.belnolor.fix.presentation.geo_zones.GeoZonesInfoUiHandler
import ru.belnolor.fix.presentation.geo_zones.GeoZonesInfoViewModel
import ru.belnolor.fix.presentation.geo_zones.mapper.GeoZonesInfoUiMapper
import ru.belnolor.fix.presentation.map.FixTariffMapCommands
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
import ru.belnolor.map_new.domain.entity.MapCamera
import ru.belnolor.map_new.domain.interactor.DeliMapCommandPublisher
import ru.belnolor.map_new.domain.mappers.MapAreaBoundsMapper
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.map_new.presentation.mapper.marker.GeoZonePinMarkerFactory
import ru.belnolor.map_new.ui.DeliMapUiAction
import ru.belnolor.quiz_api.domain.entity.QuizErrorDescription
import ru.belnolor.rent.domain.exceptions.RentUpdateException
import ru.belnolor.restrictions.data.interactor.RestrictionsStateInteractor
import ru.belnolor.restrictions.domain.entity.RestrictionsState
import ru.belnolor.restrictions.domain.entity.RestrictionsStatus
import ru.belnolor.restrictions.navigation.RestrictionsFlow
import ru.belnolor.restrictions.navigation.RestrictionsType
import ru.belnolor.settings.domain.analytics.NotificationSettingsEvents
import ru.belnolor.settings.domain.entity.Region
import ru.belnolor.settings.domain.interactor.regions.RegionsInteractor
import ru.belnolor.splash.stub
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
 * The fixed price map (FixAddressSelectActivity's Compose screen while NewFixTariff is on): when the
 * map stops, the fix tariff service (on this machine) prices a ride to the point under the pin;
 * the pin, the address field and the sheet show the offer, and Book goes through the restrictions
 * check and books the car with the offer's reservation (when the rent is not read after the
 * booking, the retry reads only the rent). A failed price request shows the error,
 * and its retry asks again. The back button of the zones legend closes the legend.
 */
@RunWith(RobolectricTestRunner::class)
class FixTariffMapScreenTest {

    /**
     * The Robolectric application context is handed to the mappers, the permission checker, the
     * pin marker factory and the location provider.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * One RealScreenMappers instance supplies the resources, the error mapper and the action
     * processor to both view models in this class.
     */
    private val mappers = RealScreenMappers(context)
    private val dispatchers = DispatchersProviderImpl()
    /**
     * The server starts at construction so that server.url("/") resolves when the lazy Retrofit
     * client is built. JUnit creates a new instance for each test, so each test gets its own
     * server, which tearDown shuts down.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * SupervisorJob keeps one failing collector from cancelling the others. On Dispatchers.Main
     * the collectors run only when the test advances the main looper.
     */
    private val collectScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * This point is both the initial map position and the camera centre in stopMapAtPoint, so a
     * lat of 55.75 is what the request body must carry.
     */
    private val point = LatLon(55.75, 37.61)
    /**
     * The view model observes this interactor, and the booking test publishes a Passed state on it
     * to let the booking go on.
     */
    private val restrictions = RestrictionsStateInteractor()
    /**
     * Thread-safe lists are used because the test thread reads them inside idleUntil while
     * coroutines may append to them.
     */
    private val orders = CopyOnWriteArrayList<BookOrder>()
    /**
     * This is a one-shot switch: the next placeBooking call clears it and throws, so every later
     * booking succeeds.
     */
    private var rentReadFails = false
    private val mapCommands = CopyOnWriteArrayList<MapSelectAddressCommands>()
    private val fixCommands = CopyOnWriteArrayList<FixTariffMapCommands>()
    private val drawn = CopyOnWriteArrayList<DeliMapCommand>()
    /**
     * A buffer of one lets tryEmit from the test thread succeed without suspending while the view
     * model's collector is busy. With replay 0, a value emitted before anything subscribes is
     * dropped.
     */
    private val paymentChanges = MutableSharedFlow<PaymentMethodChangedData>(extraBufferCapacity = 1)
    /**
     * Each pair is the paymentType and id that the view model passed to changePaymentMethod, in
     * call order.
     */
    private val switched = CopyOnWriteArrayList<Pair<String, Int?>>()

    /**
     * The converter decodes the offer JSON and encodes the request bodies that the tests parse.
     */
    private val json = Json {
        // With ignoreUnknownKeys, the offer may carry fields the DTOs do not declare without
        // failing the decode.
        ignoreUnknownKeys = true
        // With explicitNulls off, null properties are left out of encoded bodies. That is why the
        // first repricing test finds no "params" key at all and reads null.
        explicitNulls = false
        // The contextual Url serializer is added on top of the module from
        // createSerializersModule, so Url fields in the responses can be decoded.
        serializersModule = createSerializersModule(emptyList()) + SerializersModule {
            contextual(Url::class, Url.serializer())
        }
    }

    /**
     * This interactor emits no zones, fetchGeoZones does nothing, and each of the other calls
     * throws with its message if it is reached.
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
     * This loader draws nothing, preload reports false and both getBitmap overloads throw; it is
     * handed only to the pin marker factory.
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
     * The view model is created lazily, on first access. That lets a test enqueue responses and
     * set rentReadFails first, and it means the legend test, which never touches it, builds no
     * view model.
     */
    private val viewModel by lazy {
        // The Retrofit client points at the mock server and uses the json above, so every
        // FixTariffApi call lands in server's queue.
        val api = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(FixTariffApi::class.java)
        val colorStates = ColorStatesUiMapper()
        // The UI mapper is assembled from the same real mapper classes the screen uses, so labels,
        // sheet header and buttons come from the offer JSON.
        val uiMapper = FixTariffUiMapper(
            CommonUiModuleMapper(
                ListItemUiMapper(colorStates, IconUiMapper(), BadgeUiMapper()),
                ChipsUiMapper(colorStates, IconUiMapper()),
                FaqUiDataMapper(ButtonUiMapper(), mappers.resources),
            ),
            mappers.resources,
            BottomSheetHeaderUiDataMapper(),
            ButtonUiMapper(),
            mappers.errorUiMapper,
        )
        // One GeoZonesMapper instance serves both the UI handler and the view model.
        val geoZonesMapper = GeoZonesMapper(
            mappers.resources, GeoZonePinMarkerFactory(context, noImages, dispatchers),
        )
        val permissions = PermissionsChecker(context, ActivityManager(context))
        // carId 7 and tariffId "fix" appear as "7" and "fix" in the request body. source
        // "car_info" comes back as BookingConfirmationSource.Fix("car_info") in the booked order.
        FixTariffMapViewModel(
            screenData = FixMapScreenData(
                carId = 7,
                tariffId = "fix",
                tariffName = "Fixed price",
                source = "car_info",
                initialMapPosition = AddressSelectStartParams.MapPosition.Location(point),
            ),
            dispatchersProvider = dispatchers,
            fixTariffMapInteractor = FixTariffMapInteractor(api, FixTariffDataMapper(MapAreaBoundsMapper())),
            bookingInteractor = object : BookingInteractor {
                // Each order is recorded before the throw. The failed BookFirst therefore stays in
                // the list, and after the retry the list holds two orders.
                override suspend fun placeBooking(order: BookOrder) {
                    orders += order
                    if (rentReadFails) {
                        rentReadFails = false
                        // The first booking after rentReadFails is set throws RENT_UPDATE_ERROR.
                        // The view model shows this as an error whose retry asks only for
                        // BookOrder.RentOnly.
                        throw RentUpdateException.RENT_UPDATE_ERROR
                    }
                }
            },
            bookingAvailabilityVerifier = object : BookingAvailabilityVerifier {
                // Availability is always Allowed, so only the restrictions check stands between
                // Book and placeBooking.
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
            paymentMethodObserver = PaymentMethodObserver { paymentChanges },
            paymentCardListObserver = object : PaymentCardListObserver {
                override fun observe(): Flow<Unit> = emptyFlow()
            },
            insuranceSelectionObserver = object : InsuranceSelectionObserver {
                override fun observe(allowMultipleObservers: Boolean): Flow<InsuranceSelectionMode> = emptyFlow()
            },
            uiHandler = FixTariffMapUiHandler(
                uiMapper = uiMapper,
                navStartParamsFactory = FixTariffNavStartParamsFactory(mappers.resources),
                commonDialogsUiMapper = CommonDialogsUiMapper(
                    mappers.resources, ActionButtonStyleProvider(context), SpannableBuilder(context),
                ),
                toastNotificationUiMapper = ToastNotificationUiMapper(IconUiMapper()),
                toastManager = ToastManagerImpl(),
                geoJsonZoneMapper = GeoJsonZoneMapperImpl(GeoZonePropertiesMapperImpl()),
                mapZonesMapper = geoZonesMapper,
                deliMapCommandPublisher = object : DeliMapCommandPublisher {
                    // Every command the UI handler publishes to the map is appended to drawn.
                    override fun publish(command: DeliMapCommand) {
                        drawn += command
                    }
                },
            ),
            permissionsChecker = permissions,
            restrictionsStateObserver = restrictions,
            tariffsUpdateTrigger = object : CarTariffsUpdatePublisher {
                override fun publish(method: CarTariffsUpdateMethod) = Unit
            },
            paymentMethodsRepo = object : PaymentMethodsRepo {
                override suspend fun getPaymentMethods(stage: PaymentMethodStage): PaymentMethodListData = error("not asked")
                // The switch is recorded and no toast block is returned.
                override suspend fun changePaymentMethod(paymentType: String, id: Int?): ToastNotificationUiBlock? {
                    switched += paymentType to id
                    return null
                }
                override suspend fun removeCard(cardId: String): Any? = error("not asked")
                override suspend fun getCard(cardId: String): Any? = error("not asked")
            },
            geoZonesInteractor = noZones,
            mapZonesMapper = geoZonesMapper,
            userLocationInteractor = UserLocationInteractor(
                DeliLocationProviderGms(context, ServiceResolverGms(context)), InMemoryCache(), InMemoryCache(), dispatchers,
            ),
            regionsInteractor = object : RegionsInteractor {
                // Region loading succeeds with an empty list.
                override suspend fun loadRegions(allowCache: Boolean): Result<List<Region>> = Result.success(emptyList())
                override suspend fun getCurrentRegion(): Region = error("not asked")
            },
            addressSearchObserver = AddressSearchStateHolder(),
            commonActionProcessor = mappers.commonActionProcessor(ToastManagerImpl()),
            deviceServiceManager = object : DeviceServiceManager {
                // Play services are reported as available.
                override fun isPlayServicesAvailable() = true
            },
        ).also { model ->
            model.mapCommands.onEach { mapCommands += it }.launchIn(collectScope)
            model.eventsFlow.onEach { fixCommands += it }.launchIn(collectScope)
        }
    }

    @After
    fun tearDown() {
        // Cancelling the scope first stops the collectors before the server goes away.
        collectScope.cancel()
        server.shutdown()
    }

    /**
     * Returns the view model's current UI state, building the view model if this is its first use.
     */
    private fun state() = viewModel.uiState.value

    /** The map settles on the point at street zoom, as the map widget reports it. */
    private fun stopMapAtPoint() {
        // The visible region spans 0.01 degrees on each side of the point, in both latitude and
        // longitude.
        val centre = DGisCoordinates(point.lat, point.lon)
        val region = DGisRegion(
            southWest = DGisCoordinates(55.74, 37.60),
            northEast = DGisCoordinates(55.76, 37.62),
            center = centre,
        )
        // MapReady comes first, then a move start, then CameraIdle. The settle at zoom 15f is what
        // triggers the price request, and 15f is sent as "15.0".
        viewModel.onUiAction(DeliMapUiAction.MapReady)
        viewModel.onUiAction(DeliMapUiAction.CameraMoveStarted)
        viewModel.onUiAction(
            DeliMapUiAction.CameraIdle(
                MapCamera(centre, 15f, 0.0, region, region, null, listOf(0, 0, 0, 0)),
            ),
        )
    }

    /**
     * label.text and badge.text become the pin's title and subtitle, and destination.address fills
     * the search field. The single button with actionId carReserve becomes Book. reservationData
     * is passed on as the reservation string {"offer":"abc"}.
     */
    private val offer = """{"fixTariff":{
          "destination":{"coordinates":{"lat":55.75,"lon":37.61},"address":"Tverskaya, 1"},
          "label":{"text":"1 200 ₽","badge":{"text":"-10%"}},
          "header":{"title":"Fixed price to Tverskaya, 1"},
          "buttons":[{"ui":{"type":"primary","size":"large","style":"default","title":"Book"},"action":{"type":"ok","actionId":"carReserve"}}]},
        "reservationData":{"offer":"abc"}}"""

    @Test
    fun `a stop on the map is priced by the fix tariff service and Book books the car with the offer`() {
        // One price response is queued. With rentReadFails set, the first booking fails after it
        // has been recorded.
        server.enqueue(MockResponse().setBody(offer))
        rentReadFails = true
        // Reading uiState forces the lazy construction, and idle then lets the collectors
        // subscribe and startup work run.
        viewModel.uiState.value
        idle()

        stopMapAtPoint()
        idleUntil { state().pinChooserLocation is PinChooserLocationUiData.Data }

        // takeRequest waits up to five seconds. A null result means no request arrived, and the !!
        // then fails the test.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/api/v4/fix-tariff-request", request.path)
        val body = Json.parseToJsonElement(request.body.readUtf8()).jsonObject
        assertEquals("7", body["carId"]!!.jsonPrimitive.content)
        assertEquals("fix", body["tariffId"]!!.jsonPrimitive.content)
        assertEquals("15.0", body["zoom"]!!.jsonPrimitive.content)
        // The coordinates come from the camera centre, which is the point.
        assertEquals("55.75", body["coordinates"]!!.jsonObject["lat"]!!.jsonPrimitive.content)
        assertEquals(PinChooserLocationUiData.Data("1 200 ₽", "-10%"), state().pinChooserLocation)
        assertEquals(MapAddressUiData.Data("Tverskaya, 1"), state().searchAddress)
        val sheet = state().bottomSheet as MapBottomSheetUiData.Data
        val book = sheet.buttons.single() as ButtonUiData
        assertEquals("Book", book.textConfiguration!!.title)

        // Tapping Book first opens the restrictions check for the reservation, so no order has
        // been placed yet.
        viewModel.onUiAction(book.uiAction!!)
        idle()
        val check = fixCommands.filterIsInstance<FixTariffMapCommands.OpenRestrictions>().single()
        assertEquals(RestrictionsFlow.Load(RestrictionsType.Reserve("""{"offer":"abc"}""")), check.data.flow)
        assertTrue(orders.isEmpty())

        // The Passed state is published for the same flow the OpenRestrictions command carried,
        // and that resumes the booking.
        restrictions.publishState(RestrictionsState(check.data.flow, RestrictionsStatus.Passed))
        // the car is booked but the rent is not read: the retry reads only the rent, it books no second time
        idleUntil { mapCommands.any { it is MapSelectAddressCommands.ShowError } }
        // The test taps Ok("retry") on the error the failed rent read produced.
        viewModel.onUiAction(MapSelectAddressScreenUiAction.ErrorClick(UiBlockAction.Ok("retry")))
        // The count reaches two: the BookFirst that threw, plus the RentOnly placed by the retry.
        idleUntil { orders.size == 2 }
        assertEquals(
            listOf(
                BookOrder.BookFirst(
                    BookingInfo(reservation = """{"offer":"abc"}""", source = BookingConfirmationSource.Fix("car_info")),
                ),
                BookOrder.RentOnly,
            ),
            orders,
        )
        // The flow ends with HideDialog as the most recent event, which the next line checks again
        // after the looper is drained.
        idleUntil { fixCommands.lastOrNull() == FixTariffMapCommands.HideDialog }
        assertEquals(FixTariffMapCommands.HideDialog, fixCommands.last())
    }

    @Test
    fun `a failed price request shows the error and its retry asks the service again`() {
        // The first request gets a 500 and the retry gets the offer; the server answers in queue
        // order.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody(offer))
        viewModel.uiState.value
        idle()

        stopMapAtPoint()
        idleUntil { mapCommands.any { it is MapSelectAddressCommands.ShowError } }
        // Exactly one request has reached the server, so the error alone triggers no second
        // request.
        assertEquals(1, server.requestCount)
        // After the failed price request the sheet stays hidden.
        assertEquals(MapBottomSheetUiData.Hidden, state().bottomSheet)

        viewModel.onUiAction(MapSelectAddressScreenUiAction.ErrorClick(UiBlockAction.Ok("retry")))
        idleUntil { state().pinChooserLocation is PinChooserLocationUiData.Data }
        // The retry from the error made the second request.
        assertEquals(2, server.requestCount)
        // With the queued offer, the retry's response fills in the sheet.
        assertTrue(state().bottomSheet is MapBottomSheetUiData.Data)
    }

    @Test
    fun `a payment method picked is switched at the server and the offer is priced again for it`() {
        // The second response is the same offer at 1 100 ₽, so the new price shows that the
        // repricing response was applied.
        server.enqueue(MockResponse().setBody(offer))
        server.enqueue(MockResponse().setBody(offer.replace("1 200 ₽", "1 100 ₽")))
        viewModel.uiState.value
        idle()
        stopMapAtPoint()
        idleUntil { state().pinChooserLocation is PinChooserLocationUiData.Data }
        val first = Json.parseToJsonElement(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8()).jsonObject
        // The first request carries no payment params: the field is null and explicitNulls off
        // leaves it out.
        assertEquals(null, first["params"])

        // CARD with id 12 is emitted through the one-slot buffer without suspending the test
        // thread.
        paymentChanges.tryEmit(PaymentMethodChangedData(PaymentMethodType.CARD, 12))
        // The loop waits until the pin title changes from 1 200 ₽ to 1 100 ₽.
        idleUntil { (state().pinChooserLocation as? PinChooserLocationUiData.Data)?.title == "1 100 ₽" }

        // PaymentMethodType.CARD reaches the payments repository as "card", together with id 12.
        assertEquals(listOf<Pair<String, Int?>>("card" to 12), switched)
        // Requests are taken in arrival order, so this second takeRequest is the repricing
        // request.
        val again = Json.parseToJsonElement(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8()).jsonObject
        assertEquals("card", again["params"]!!.jsonObject["paymentMethodType"]!!.jsonPrimitive.content)
        // The offer the server gave comes back with the new request.
        assertEquals("abc", again["confirmationData"]!!.jsonObject["offer"]!!.jsonPrimitive.content)
    }

    @Test
    fun `the back button of the zones legend closes the legend`() {
        // The legend test builds its handler and view model directly and uses neither the server
        // nor the map view model.
        val handler = GeoZonesInfoUiHandler(GeoZonesInfoUiMapper(BottomSheetHeaderUiDataMapper(), mappers.errorUiMapper))
        val legend = GeoZonesInfoViewModel(handler, FixTariffMapInteractor(stub(), FixTariffDataMapper(MapAreaBoundsMapper())))
        val commands = CopyOnWriteArrayList<GeoZonesInfoCommands>()
        // The test collects the handler's commands, because that is where the Back command is
        // emitted.
        handler.commands.onEach { commands += it }.launchIn(collectScope)
        idle()

        // Back yields exactly one Back command and nothing else.
        legend.onAction(GeoZonesInfoScreenUiAction.Back)
        idle()
        assertEquals(listOf(GeoZonesInfoCommands.Back), commands)
    }

    private fun idle() {
        // Each call runs five rounds of 100 ms looper time plus a 10 ms real sleep, about 500 ms
        // of looper time in all, without checking any condition.
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    private fun idleUntil(done: () -> Boolean) {
        // The loop polls done until it holds or 10 s of wall-clock time pass. It does not fail on
        // timeout, so the assertions that follow report the failure.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        // A final idle runs tasks that are already due, so state changes posted just as done
        // became true are applied before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
