/*
 * Builds FixAddressSelectViewModel with real mappers and a real FixRepo over a Retrofit
 * OldFixTariffApi aimed at a MockWebServer, while zones, images and the remaining collaborators
 * are small in-test objects or empty flows. Each test queues the fix tariff answers it needs,
 * registers observers, calls onInit, then onMapTargetChanged with a point and zoom, and moves
 * Robolectric's main looper until the state shows the expected address. The confirmation params
 * the view model publishes and the view commands it emits go into lists the assertions read. The
 * lazy view model is created by the first line that touches it, after any answer has been queued.
 */
package ru.belnolor.fix

import android.graphics.Bitmap
import android.os.Looper
import android.widget.ImageView
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.serialization.json.Json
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
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.address.data.interactor.AddressRestrictionValidator
import ru.belnolor.address.data.interactor.AddressSearchStateHolder
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.car.domain.entity.info.CarTariffsUpdateMethod
import ru.belnolor.car.domain.interactor.CarTariffsUpdateObserver
import ru.belnolor.car.domain.interactor.CarTariffsUpdatePublisher
import ru.belnolor.common.data.mapper.CoordinatesDtoMapper
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ComponentStateUiMapper
import ru.belnolor.components.view.widget.insurance.InsuranceWorker
import ru.belnolor.confirmation.domain.interactor.ConfirmationParamsPublisher
import ru.belnolor.confirmation.navigation.params.ConfirmationStartParams
import ru.belnolor.confirmation_booking.domain.entity.BookingConfirmationSource
import ru.belnolor.confirmation_booking.domain.entity.BookingProgress
import ru.belnolor.confirmation_booking.domain.interactor.BookingProgressObserver
import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.deli_location_provider_gms.DeliLocationProviderGms
import ru.belnolor.deli_service_resolver_gms.ServiceResolverGms
import ru.belnolor.fix.data.api.OldFixTariffApi
import ru.belnolor.fix.data.mapper.FixTariffDtoMapper
import ru.belnolor.fix.data.repo.FixRepo
import ru.belnolor.fix.navigation.params.FixAddressSelectStartParams
import ru.belnolor.fix.presentation.old.FixAddressSelectViewCommand
import ru.belnolor.fix.presentation.old.FixAddressSelectViewModel
import ru.belnolor.fix.presentation.old.mapper.FixAddressSelectUiDataMapper
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneArea
import ru.belnolor.geo_zones.domain.entity.GeoZoneInfo
import ru.belnolor.geo_zones.domain.entity.GeoZoneLoadable
import ru.belnolor.geo_zones.domain.entity.GeoZoneProperties
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.insurance.domain.entity.InsuranceSelectionMode
import ru.belnolor.insurance.domain.interactor.InsuranceSelectionObserver
import ru.belnolor.insurance.domain.interactor.InsuranceSourceUpdaterImpl
import ru.belnolor.insurance.navigation.InsuranceActionProcessor
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.map_new.presentation.mapper.circle.FixDestinationAreaFactory
import ru.belnolor.map_new.presentation.mapper.marker.GeoZonePinMarkerFactory
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.settings.domain.entity.Region
import ru.belnolor.settings.domain.interactor.regions.RegionsInteractor
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.ImagePlaceholders
import ru.belnolor.util.android.utils.image_loader.ImageSize
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProviderImpl
import ru.belnolor.util.domain.InMemoryCache
import ru.belnolor.wallet.domain.interactor.ProfileBonusUsageStatePublisher

/**
 * The fixed price address picker FixAddressSelectActivity shows while NewFixTariff is off: a map
 * stop close enough in asks the fix tariff service (on this machine) for the price to that point,
 * the pin and field show it, and Book opens the booking confirmation with the offer; zoomed out,
 * nothing is asked and the toolbar says to zoom in.
 */
@RunWith(RobolectricTestRunner::class)
class FixAddressSelectScreenTest {

    private val context = RuntimeEnvironment.getApplication()
    private val mappers = RealScreenMappers(context)
    private val gson = Gson()
    private val dispatchers = DispatchersProviderImpl()
    /**
     * JUnit builds a new instance per test, so each test has its own started server and empty
     * records.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * Lies inside the paid zone's single square (latitude 55.7 to 55.8, longitude 37.5 to 37.7)
     * and equals the coordinates in TVERSKAYA_FIX.
     */
    private val point = LatLon(55.75, 37.61)
    /**
     * CopyOnWriteArrayList accepts appends from whatever thread the view model publishes on while
     * the test thread iterates it.
     */
    private val published = CopyOnWriteArrayList<ConfirmationStartParams>()
    private val events = CopyOnWriteArrayList<FixAddressSelectViewCommand>()

    /**
     * One paid zone with a single four-corner area and no pins, hint or description; every zone
     * the view model asks for is built from it.
     */
    private val paid = GeoZone(
        type = GeoZoneType.Paid,
        areas = listOf(
            GeoZoneArea(
                "centre", listOf(LatLon(55.7, 37.5), LatLon(55.8, 37.5), LatLon(55.8, 37.7), LatLon(55.7, 37.7)),
                emptyList(), GeoZoneProperties("#33FF0000", "#FFFF0000", 2f),
            )
        ),
        pins = emptyList(),
        hint = null,
        description = emptyList(),
    )
    /**
     * Only getGeoZone answers, returning the paid zone relabelled with the requested type; the
     * cast throws if a GeoZoneLoadable that is not a GeoZoneType is asked for. The two lookups
     * built on error fail the test if called, and observeGeoZones never emits.
     */
    private val zones = object : GeoZonesInteractor {
        override fun observeGeoZones(): Flow<Map<GeoZoneLoadable, GeoZone>> = emptyFlow()
        override suspend fun getGeoZone(type: GeoZoneLoadable, allowCache: Boolean) = paid.copy(type = type as GeoZoneType)
        override suspend fun findGeoZoneAt(location: LatLon, carId: String?): GeoZoneInfo = error("not asked")
        override suspend fun loadGeoZonesForCar(type: GeoZoneLoadable, carId: String?, regionId: String?): GeoZone = error("not asked")
        override suspend fun fetchGeoZones(type: GeoZoneLoadable) = Unit
    }
    /**
     * An image loader that draws nothing; any bitmap request throws and preload reports false.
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
     * Round-trips values through Gson but always records Any as the class, so deserialising yields
     * Gson's generic types (maps, lists, numbers as doubles, strings) rather than the value's own
     * class.
     */
    private val fieldSerializer = object : FieldSerializer {
        override fun serialize(value: Any?) = SerializedField(gson.toJson(value), Any::class.java)
        override fun deserialize(field: SerializedField): Any? = gson.fromJson(field.stringData, field.clazz)
    }

    /**
     * Built on first access, so tests queue answers before touching it. The start params feed
     * asserted outputs: carId 7 and tariffId fix go into the request body, and source car_info
     * into the booking source.
     */
    private val viewModel by lazy {
        val api = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(OldFixTariffApi::class.java)
        FixAddressSelectViewModel(
            addressRestrictionValidator = AddressRestrictionValidator(),
            userLocationInteractor = UserLocationInteractor(
                DeliLocationProviderGms(context, ServiceResolverGms(context)), InMemoryCache(), InMemoryCache(), dispatchers,
            ),
            addressSearchObserver = AddressSearchStateHolder(),
            params = FixAddressSelectStartParams(
                carId = "7",
                tariffId = "fix",
                tariffName = "Fixed price",
                source = "car_info",
                initialMapPosition = AddressSelectStartParams.MapPosition.Location(point),
                innerSearchParams = AddressSearchStartParams(title = "Where to", inputHint = "Address"),
            ),
            geoZonesInteractor = zones,
            mapZonesMapper = GeoZonesMapper(mappers.resources, GeoZonePinMarkerFactory(context, noImages, dispatchers)),
            fixAddressSelectUiDataMapper = FixAddressSelectUiDataMapper(
                mappers.resources, SpannableBuilder(context), mappers.commonUiBlockMapper, mappers.actionButtonMapper,
                FixDestinationAreaFactory(mappers.resources), InsuranceSourceUpdaterImpl(fieldSerializer),
                ComponentStateUiMapper(), BadgeUiMapper(),
            ),
            fixRepo = FixRepo(
                api,
                FixTariffDtoMapper(
                    PaymentsFixtures.jsonReader(gson), PaymentsFixtures.moduleDtoMapper(context, gson), CoordinatesDtoMapper(),
                    BadgeDtoMapper(gson, Json),
                ),
            ),
            insuranceSelectionObserver = object : InsuranceSelectionObserver {
                override fun observe(allowMultipleObservers: Boolean): Flow<InsuranceSelectionMode> = emptyFlow()
            },
            bookingProgressObserver = object : BookingProgressObserver {
                override fun observeProgress(): Flow<BookingProgress> = emptyFlow()
            },
            errorMapper = mappers.errorUiMapper,
            carTariffsUpdatePublisher = object : CarTariffsUpdatePublisher {
                override fun publish(method: CarTariffsUpdateMethod) = Unit
            },
            insuranceWorker = InsuranceWorker(fieldSerializer),
            carTariffsUpdateObserver = object : CarTariffsUpdateObserver {
                override fun observe(): Flow<CarTariffsUpdateMethod> = emptyFlow()
            },
            confirmationParamsPublisher = object : ConfirmationParamsPublisher {
                // Records every params the view model publishes, so tests read the latest one.
                override fun publish(params: ConfirmationStartParams) {
                    published += params
                }
            },
            insuranceActionProcessor = object : InsuranceActionProcessor {
                override fun process(additionalPayload: SerializedField, sourceName: String?) = Unit
            },
            commonActionProcessor = mappers.commonActionProcessor(ToastManagerImpl()),
            dispatchersProvider = dispatchers,
            profileBonusUsageStatePublisher = object : ProfileBonusUsageStatePublisher {
                override fun publishBonusUsageEnabled(isBonusUsageEnabled: Boolean) = Unit
            },
            permissionsChecker = PermissionsChecker(context, ActivityManager(context)),
            coroutineRunner = CoroutineRunner(dispatchers),
            regionsInteractor = object : RegionsInteractor {
                // Regions load as an empty list; asking for the current region throws.
                override suspend fun loadRegions(allowCache: Boolean): Result<List<Region>> = Result.success(emptyList())
                override suspend fun getCurrentRegion(): Region = error("not asked")
            },
        )
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `a stop close in is priced by the server and Book opens the confirmation with the offer`() {
        // Queued before onInit so the first pricing request gets it.
        server.enqueue(MockResponse().setBody(TVERSKAYA_FIX))
        // Observers are registered before onInit so no event or state change is missed; the state
        // observer only keeps the LiveData active.
        viewModel.getEvents().observeForever { events += it }
        viewModel.getState().observeForever { }
        viewModel.onInit()
        // Runs the work onInit posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()

        // At zoom 15 the view model asks for a price; at zoom 10 in the next test it does not.
        viewModel.onMapTargetChanged(point, 15f)
        // The address field changes only once the answer is mapped, so it marks the end of the
        // round trip.
        idleUntil { viewModel.getState().value!!.resultUiData.address.value.toString() == "Tverskaya, 1" }

        // Five-second wait; the !! fails the test if no request came.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/api/v3/fix-tariff-request", request.path)
        val body = JsonParser.parseString(request.body.readUtf8()).asJsonObject
        assertEquals("7", body["carId"].asString)
        assertEquals("fix", body["tariffId"].asString)
        val state = viewModel.getState().value!!
        // The pin shows label.text from the answer.
        assertEquals("1 200", state.addressPinUiData.text.value.toString())
        // Once priced, the screen offers exactly one action button, the Book one clicked below.
        assertEquals(1, state.actionsUiData.filterIsInstance<ActionButtonWidgetUiData>().size)
        assertTrue(events.any { it is FixAddressSelectViewCommand.ShowFixArea })
        // Confirmation params for the priced offer are already published before Book is pressed,
        // with the answer's tariffId fix_1.
        assertEquals("fix_1", published.last().tariffId)

        // action_book is both the click id and the Ok action's id.
        viewModel.onItemClicked(ClickData("action_book", UiBlockAction.Ok("action_book")))
        shadowOf(Looper.getMainLooper()).idle()
        // single() also checks that Book opened the booking exactly once.
        val booking = events.filterIsInstance<FixAddressSelectViewCommand.ShowBooking>().single().params
        // confirmation is the answer's confirmationData written back as a JSON string, and the
        // source wraps the start params' car_info.
        assertEquals(
            BookingConfirmationStartParams(
                tariffId = "fix_1",
                confirmation = """{"offer":"abc"}""",
                carId = "7",
                selectedInsurancesIds = emptyList(),
                source = BookingConfirmationSource.Fix("car_info"),
            ),
            booking,
        )
    }

    @Test
    fun `zoomed out nothing is asked and the toolbar says to zoom in`() {
        // Nothing is queued here: any request would show up in requestCount below.
        viewModel.getState().observeForever { }
        viewModel.onInit()
        viewModel.onMapTargetChanged(point, 10f)
        // Moves the main looper's clock one second in 100 ms steps, with short real sleeps, so
        // work delayed after the map change has time to run and any request it made would be
        // counted.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }

        assertEquals(0, server.requestCount)
        val state = viewModel.getState().value!!
        // Zoomed out, the subtitle and the pin text show the app's string resources f and e
        // instead of a price, and no Book button is offered.
        assertEquals(context.getString(R.string.f), state.toolbarUiData!!.subTitle.value.toString())
        assertEquals(context.getString(R.string.e), state.addressPinUiData.text.value.toString())
        assertTrue(state.actionsUiData.isEmpty())
    }

    @Test
    fun `zooming in on the same stop asks the server for the price`() {
        // Only one answer is queued; the exact count of 1 below shows that the zoomed-out stop
        // asked nothing and zooming in asked once.
        server.enqueue(MockResponse().setBody(TVERSKAYA_FIX))
        viewModel.getState().observeForever { }
        viewModel.onInit()
        viewModel.onMapTargetChanged(point, 10f)
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }

        // Same point, now at zoom 15.
        viewModel.onMapTargetChanged(point, 15f)
        idleUntil { viewModel.getState().value!!.resultUiData.address.value.toString() == "Tverskaya, 1" }

        assertEquals(1, server.requestCount)
        assertEquals("1 200", viewModel.getState().value!!.addressPinUiData.text.value.toString())
    }

    @Test
    fun `a stop moved while its price loads shows and books the price of the new stop`() {
        // The first answer is held back two seconds, so the second stop's request, answered at
        // once with fix_2, finishes first; MockWebServer hands queued answers to requests in
        // arrival order.
        server.enqueue(MockResponse().setBodyDelay(2, TimeUnit.SECONDS).setBody(TVERSKAYA_FIX))
        server.enqueue(
            MockResponse().setBody(
                """{"fixTariff":{"tariffId":"fix_2","title":"Fixed price","modules":[],
                   "destination":{"address":"Arbat, 10","coordinates":{"lat":55.751,"lon":37.59},"radiusInMetres":300},
                   "confirmationData":{"offer":"def"},"label":{"text":"900"}}}"""
            )
        )
        viewModel.getState().observeForever { }
        viewModel.onInit()
        viewModel.onMapTargetChanged(point, 15f)
        // The move below has to wait until the first request has gone out, so that request is
        // still in flight when the stop moves.
        idleUntil { server.requestCount == 1 }

        // The new stop has the Arbat answer's coordinates.
        viewModel.onMapTargetChanged(LatLon(55.751, 37.59), 15f)
        idleUntil { viewModel.getState().value!!.resultUiData.address.value.toString() == "Arbat, 10" }
        // Thirty passes of 100 ms looper time and 100 ms sleep, about three seconds, outlast the
        // two-second delay, so the late Tverskaya answer has arrived before the checks.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
        }

        // The late answer must not replace the newer one: address, pin price and last published
        // tariff all belong to fix_2.
        val state = viewModel.getState().value!!
        assertEquals("Arbat, 10", state.resultUiData.address.value.toString())
        assertEquals("900", state.addressPinUiData.text.value.toString())
        assertEquals("fix_2", published.last().tariffId)
    }

    /**
     * Fields the assertions trace: tariffId becomes the published and booked tariff,
     * destination.address the result address, label.text the pin text, and confirmationData the
     * booking's confirmation string.
     */
    private companion object {
        /** The fixed-price answer for the stop at Tverskaya, 1. */
        const val TVERSKAYA_FIX = """{"fixTariff":{"tariffId":"fix_1","title":"Fixed price","modules":[],
            "destination":{"address":"Tverskaya, 1","coordinates":{"lat":55.75,"lon":37.61},"radiusInMetres":300},
            "confirmationData":{"offer":"abc"},"label":{"text":"1 200"}}}"""
    }

    /**
     * Each pass moves the main looper's clock 100 ms so delayed tasks run, then sleeps 10 ms for
     * network threads; it waits at most ten seconds and does not fail on timeout, leaving that to
     * the callers' assertions.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        // Runs whatever tasks are still due after the loop ends.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
