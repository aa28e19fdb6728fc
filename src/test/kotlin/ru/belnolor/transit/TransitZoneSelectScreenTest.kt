/*
 * Builds TransitZoneSelectViewModel from real mappers and a real TransitZonesInteractor over a
 * fake TransitZonesApi. Every dispatcher is Dispatchers.Main, so all of the view model's work is
 * queued on Robolectric's main looper and moves forward only when a test idles it. openScreen
 * wires the view model, starts collecting its commands into a list, runs onInit and idles. The
 * tests then drive pin clicks, booking, back presses and booking progress. They read the recorded
 * commands, stateFlow, the tariff requests the API received and the routes given to the
 * coordinator. JUnit makes a new instance for each test, so requests, pins, firstAnswer and paths
 * start fresh every time.
 */
package ru.belnolor.transit

import android.graphics.Bitmap
import android.os.Looper
import android.widget.ImageView
import com.google.gson.Gson
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.DetailsDtoMapper
import ru.belnolor.components.data.mapper.HeaderDtoMapper
import ru.belnolor.components.data.mapper.InfoTopicDtoMapper
import ru.belnolor.components.data.mapper.SizeDtoMapper
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.view.widget.insurance.InsuranceWorker
import ru.belnolor.confirmation_booking.domain.entity.BookingProgress
import ru.belnolor.confirmation_booking.domain.interactor.BookingProgressObserver
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.app.utils.GsonFieldSerializer
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.deli_location_provider_gms.DeliLocationProviderGms
import ru.belnolor.deli_service_resolver_gms.ServiceResolverGms
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.geo_zones.data.dto.GeoJsonBody
import ru.belnolor.geo_zones.data.dto.GeoJsonFeature
import ru.belnolor.geo_zones.data.dto.GeoJsonGeometry
import ru.belnolor.geo_zones.data.dto.GeoJsonProperties
import ru.belnolor.geo_zones.data.mapper.GeoZoneMapperImpl
import ru.belnolor.geo_zones.data.mapper.properties.GeoZonePropertiesMapperImpl
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneInfo
import ru.belnolor.geo_zones.domain.entity.GeoZoneLoadable
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.map_new.domain.entity.ClickableMapObject
import ru.belnolor.map_new.domain.object_ids.PolygonId
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.map_new.presentation.mapper.marker.GeoZonePinMarkerFactory
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.transit.data.api.TransitZonesApi
import ru.belnolor.transit.data.dto.TransitPolygonsResponse
import ru.belnolor.transit.data.dto.TransitTariffRequest
import ru.belnolor.transit.data.dto.TransitTariffResponse
import ru.belnolor.transit.data.interactor.TransitZonesInteractor
import ru.belnolor.transit.data.mapper.GeoJsonFeatureMapper
import ru.belnolor.transit.data.mapper.TransitTariffDtoMapper
import ru.belnolor.transit.navigation.TransitZonesPath
import ru.belnolor.transit.navigation.params.TransitZoneSelectStartParams
import ru.belnolor.transit.presentation.TransitZoneSelectViewCommand
import ru.belnolor.transit.presentation.TransitZoneSelectViewModel
import ru.belnolor.transit.presentation.mapper.TransitZoneSelectUiDataMapper
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.ImagePlaceholders
import ru.belnolor.util.android.utils.image_loader.ImageSize
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.InMemoryCache

/**
 * Choosing a transit zone (TransitZoneSelectActivity's view model): the screen draws the car's
 * transit zones with their pins and frames them, a pin click loads that zone's tariff and offers
 * booking, booking opens the confirmation with the zone's data, back first clears the chosen zone
 * and then leaves, and a finished booking closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class TransitZoneSelectScreenTest {

    private val context = RuntimeEnvironment.getApplication()
    private val gson = Gson()
    private val mappers = RealScreenMappers(context)
    /**
     * The io and default dispatchers are also Main, and main ignores isImmediate. Nothing runs on
     * another thread, and a launched job waits until shadowOf(getMainLooper()).idle() runs it.
     */
    private val dispatchers = object : DispatchersProvider {
        override val default = Dispatchers.Main
        override val io = Dispatchers.Main
        override fun main(isImmediate: Boolean) = Dispatchers.Main
    }
    private val jsonReader = PaymentsFixtures.jsonReader(gson)
    private val actionMapper = PaymentsFixtures.actionDtoMapper(gson)

    /**
     * One polygon ring in GeoJSON order, longitude before latitude; the last point repeats the
     * first to close the ring.
     */
    private val square = listOf(listOf(listOf(37.60, 55.74), listOf(37.62, 55.74), listOf(37.62, 55.76), listOf(37.60, 55.74)))
    /**
     * Every tariff request the fake API receives, in arrival order. Tests check its size and the
     * requested latitude.
     */
    private val requests = mutableListOf<TransitTariffRequest>()
    /**
     * Point features served with the polygon. A test may add more before calling openScreen,
     * because fetchPolygons reads this list each time it is called.
     */
    private val pins = mutableListOf(
        GeoJsonFeature("airport-pin", GeoJsonGeometry.Point(listOf(37.61, 55.75)), GeoJsonProperties(title = "Airport")),
    )
    /** While set, the first tariff answer waits for it. */
    private var firstAnswer: CompletableDeferred<Unit>? = null
    private val api = object : TransitZonesApi {
        override suspend fun requestTariff(body: TransitTariffRequest): TransitTariffResponse {
            requests += body
            // Only the first request waits on firstAnswer. In the second test the airport request
            // is held here, while the station request, being second, returns at once.
            if (requests.size == 1) firstAnswer?.await()
            return TransitTariffResponse(
                TransitTariffResponse.TransitTariffDto(
                    tariffId = "transit-1",
                    confirmationData = gson.toJsonTree(mapOf("zone" to if (body.coordinates.lat == 55.75) "airport" else "station")),
                    title = "Airport",
                    button = ButtonItemDto("Book", null, null, null, null, null, null),
                )
            )
        }

        // Ignores carId and tariffId and returns the one red polygon followed by the current pins.
        override suspend fun fetchPolygons(carId: Int, tariffId: String) = TransitPolygonsResponse(
            geoJson = GeoJsonBody(
                listOf(
                    GeoJsonFeature("airport", GeoJsonGeometry.Polygon(square), GeoJsonProperties(fillColor = "#FF0000")),
                ) + pins
            ),
        )
    }

    /**
     * observeGeoZones never emits, and getGeoZone and findGeoZoneAt throw if reached.
     * loadGeoZonesForCar returns an empty zone of the requested type; its cast fails if the type
     * is not a GeoZoneType.
     */
    private val geoZones = object : GeoZonesInteractor {
        override fun observeGeoZones(): Flow<Map<GeoZoneLoadable, GeoZone>> = MutableSharedFlow()
        override suspend fun getGeoZone(type: GeoZoneLoadable, allowCache: Boolean) = error("not used here")
        override suspend fun findGeoZoneAt(location: ru.belnolor.util.data.LatLon, carId: String?): GeoZoneInfo = error("not used here")
        override suspend fun loadGeoZonesForCar(type: GeoZoneLoadable, carId: String?, regionId: String?) =
            GeoZone(type as GeoZoneType, emptyList(), emptyList(), null, emptyList())
        override suspend fun fetchGeoZones(type: GeoZoneLoadable) = Unit
    }
    /**
     * With a buffer of one, tryEmit can hand over BookingProgress.Finished while the view model's
     * collector waits to be resumed on the main looper. With no buffer and a subscriber present,
     * tryEmit would return false and drop the value.
     */
    private val progress = MutableSharedFlow<BookingProgress>(extraBufferCapacity = 1)
    /**
     * Every route the view model asks the coordinator for, in order.
     */
    private val paths = mutableListOf<TransitZonesPath>()
    /**
     * Loading into a view does nothing and preload reports false, while any bitmap request throws.
     */
    private val imageLoader = object : ImageLoader {
        override fun load(
            target: ImageView, data: Any?, token: String?, placeholders: ImagePlaceholders?,
            transformations: List<ImageTransformation>?, onFailed: ((errorType: Any) -> Unit)?, onReady: ((result: Any) -> Unit)?,
        ) = Unit
        override fun cancel(target: ImageView) = Unit
        override suspend fun getBitmap(data: Any, width: Int, height: Int, transformations: List<ImageTransformation>?): Bitmap = error("no icons")
        override suspend fun preload(data: Any) = false
        override suspend fun getBitmap(data: Any, imageSize: ImageSize, transformations: List<ImageTransformation>?): Bitmap = error("no icons")
    }

    /**
     * Returns the view model together with its command list. The list stays live and keeps growing
     * as later calls send commands.
     */
    private fun openScreen(): Pair<TransitZoneSelectViewModel, MutableList<TransitZoneSelectViewCommand>> {
        val geoZoneMapper = GeoZoneMapperImpl(
            AnalyticsEventsMapperImpl(jsonReader),
            GeoZonePropertiesMapperImpl(),
            DetailsDtoMapper(InfoTopicDtoMapper(), HeaderDtoMapper(SizeDtoMapper())),
        )
        // carId "17" and tariffId "transit" from the start params are what the booking route is
        // expected to carry.
        val screen = TransitZoneSelectViewModel(
            startParams = TransitZoneSelectStartParams(carId = "17", tariffId = "transit", title = "Transit", subtitle = "Pick a zone"),
            coroutineRunner = CoroutineRunner(dispatchers),
            dispatchers = dispatchers,
            coordinator = object : Coordinator<TransitZonesPath> {
                override fun navigate(routingObject: TransitZonesPath) {
                    paths += routingObject
                }
            },
            transitZonesInteractor = TransitZonesInteractor(
                api,
                TransitTariffDtoMapper(
                    jsonReader, PaymentsFixtures.moduleDtoMapper(context, gson, actionMapper), ButtonDtoMapper(actionMapper),
                    GeoJsonFeatureMapper(geoZoneMapper),
                ),
            ),
            resourceManager = mappers.resources,
            insuranceWorker = InsuranceWorker(GsonFieldSerializer(gson)),
            errorUiMapper = mappers.errorUiMapper,
            geoZonesMapper = GeoZonesMapper(mappers.resources, GeoZonePinMarkerFactory(context, imageLoader, dispatchers)),
            uiDataMapper = TransitZoneSelectUiDataMapper(mappers.commonUiBlockMapper, BottomSheetHeaderUiDataMapper()),
            bookingProgressObserver = object : BookingProgressObserver {
                override fun observeProgress(): Flow<BookingProgress> = progress
            },
            userLocationInteractor = UserLocationInteractor(
                DeliLocationProviderGms(context, ServiceResolverGms(context)), InMemoryCache(), InMemoryCache(), dispatchers,
            ),
            geoZonesInteractor = geoZones,
            actionProcessor = mappers.commonActionProcessor(object : ToastManager {
                override fun show(uiData: ToastUiData, autoDismissDelay: Long) = Unit
                override fun hide() = Unit
            }),
        )
        val commands = mutableListOf<TransitZoneSelectViewCommand>()
        // Dispatchers.Main.immediate starts the collector at once on the test thread, which is the
        // main thread under Robolectric. It is therefore subscribed before onInit sends its first
        // command.
        CoroutineScope(Dispatchers.Main.immediate).launch { screen.commands.collect { commands += it } }
        screen.onInit()
        // Runs every task onInit queued on the main looper, so the drawing commands are already in
        // the list when openScreen returns.
        shadowOf(Looper.getMainLooper()).idle()
        return screen to commands
    }

    @Test
    fun `a pin's zone is chosen, its tariff offered and booked, back clears the choice and then leaves`() {
        val (screen, commands) = openScreen()
        // the transit zone, parking and driving zones drawn, the pins shown, the camera on the zone
        val drawn = commands.filterIsInstance<TransitZoneSelectViewCommand.ShowZone>().map { it.data.id }.toSet()
        // Compared as a set, so neither the order nor a repeated ShowZone for the same id affects
        // the check.
        assertEquals(setOf(PolygonId.TRANSIT, PolygonId.PARKING, PolygonId.DRIVING), drawn)
        // Only the latest ShowPins is checked; marker ids come from the pin features' ids.
        assertEquals(listOf("airport-pin"), commands.filterIsInstance<TransitZoneSelectViewCommand.ShowPins>().last().options.map { it.markerId })
        // last() picks the most recent camera move and throws if none was sent.
        assertEquals(4, commands.filterIsInstance<TransitZoneSelectViewCommand.MoveCamera>().last().coordinates.size)
        // No booking button before a pin is chosen.
        assertTrue(screen.stateFlow.value.buttonsUiData.isEmpty())

        // The click launches a tariff request on the main looper, and the idle below runs it.
        screen.onMapObjectClick(ClickableMapObject.Marker.ZonePin("airport-pin"))
        shadowOf(Looper.getMainLooper()).idle()
        // single() also asserts that exactly one request was made. 55.75 is airport-pin's
        // latitude, and a delta of 0.0 requires an exact match.
        assertEquals(55.75, requests.single().coordinates.lat!!, 0.0)
        // the camera on the chosen pin, the zone's tariff and its booking button in the sheet
        assertEquals(1, commands.filterIsInstance<TransitZoneSelectViewCommand.MoveCamera>().last().coordinates.size)
        // One button, the Book button from the tariff answer.
        assertEquals(1, screen.stateFlow.value.buttonsUiData.size)
        // the same pin again asks for nothing
        screen.onMapObjectClick(ClickableMapObject.Marker.ZonePin("airport-pin"))
        assertEquals(1, requests.size)

        // The route appears in paths without idling, so booking navigates synchronously.
        screen.onCarBookingClick(ClickData("action_book"))
        // single() asserts that booking is the only route so far; the cast fails if it is any
        // other path.
        val booking = (paths.single() as TransitZonesPath.CarBooking).params
        assertEquals("17", booking.carId)
        // The tariff id comes from the start params, not from the answer's "transit-1".
        assertEquals("transit", booking.tariffId)
        // confirmationData from the airport answer, serialized back to JSON text.
        assertEquals("""{"zone":"airport"}""", booking.confirmation)

        // The first back press only clears the chosen zone: the buttons are gone and no route is
        // added.
        screen.onBackPressed()
        assertTrue(screen.stateFlow.value.buttonsUiData.isEmpty())
        assertEquals(1, paths.size)
        // With no zone chosen, back navigates Up.
        screen.onBackPressed()
        assertEquals(TransitZonesPath.Up, paths.last())
    }

    @Test
    fun `the last pin tapped is the one booked, though the pin tapped before it is answered later`() {
        // A second pin at latitude 55.745, so the fake API answers it with the station
        // confirmation.
        pins += GeoJsonFeature("station-pin", GeoJsonGeometry.Point(listOf(37.615, 55.745)), GeoJsonProperties(title = "Station"))
        // Set before openScreen so that the first tariff request, the airport one, suspends until
        // held is completed.
        val held = CompletableDeferred<Unit>().also { firstAnswer = it }
        val (screen, _) = openScreen()

        // Both clicks happen before any idling, so the airport request is launched first and the
        // station request second.
        screen.onMapObjectClick(ClickableMapObject.Marker.ZonePin("airport-pin"))
        screen.onMapObjectClick(ClickableMapObject.Marker.ZonePin("station-pin"))
        // The airport request is now waiting on held, and the station answer has been applied.
        shadowOf(Looper.getMainLooper()).idle()
        // The airport answer is released only after the station one; the next idle delivers it.
        held.complete(Unit)
        shadowOf(Looper.getMainLooper()).idle()

        screen.onCarBookingClick(ClickData("action_book"))
        // The booking still carries the station's confirmation, so the late airport answer does
        // not replace the newer selection.
        assertEquals("""{"zone":"station"}""", (paths.single() as TransitZonesPath.CarBooking).params.confirmation)
    }

    @Test
    fun `a finished booking closes the screen`() {
        // No pin is chosen; the opening commands are not checked here.
        openScreen()
        // Finished is the only progress sent, and the idle lets the view model's collector act on
        // it.
        progress.tryEmit(BookingProgress.Finished)
        shadowOf(Looper.getMainLooper()).idle()
        // Up must be the only route: nothing else is navigated on the way to closing.
        assertEquals(listOf<TransitZonesPath>(TransitZonesPath.Up), paths)
    }
}
