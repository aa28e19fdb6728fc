/*
 * Runs the geo zones completion view model under Robolectric with real mappers and location code,
 * but with fake zone, region, image and restriction sources. The fakes record every zone request
 * and point lookup the screen makes. openScreen builds the view model, subscribes to its two
 * command streams and its state, then calls onInit; the tests drive it through map callbacks and
 * back presses. Coroutine work runs on real dispatchers, while command collection and LiveData run
 * on the paused main looper. Each step is therefore followed by idleUntil, which advances that
 * looper until the expected command or state appears.
 */
package ru.belnolor.geo_zones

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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.address.data.interactor.AddressRestrictionValidator
import ru.belnolor.address.data.interactor.AddressSearchStateHolder
import ru.belnolor.address.presentation.common.data.ChooseMapPinUIData
import ru.belnolor.address.presentation.select.AddressSelectViewCommand
import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.InfoTopicUiBlock
import ru.belnolor.common.domain.entity.TitledDetails
import ru.belnolor.components.data.ui.InfoTopicUiData
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.InfoTopicUiDataMapper
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.deli_location_provider_gms.DeliLocationProviderGms
import ru.belnolor.deli_service_resolver_gms.ServiceResolverGms
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneArea
import ru.belnolor.geo_zones.domain.entity.GeoZoneDescription
import ru.belnolor.geo_zones.domain.entity.GeoZoneInfo
import ru.belnolor.geo_zones.domain.entity.GeoZoneLoadable
import ru.belnolor.geo_zones.domain.entity.GeoZonePin
import ru.belnolor.geo_zones.domain.entity.GeoZoneProperties
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.geo_zones.navigation.GeoZonesCompletionAddressStartParams
import ru.belnolor.geo_zones.navigation.GeoZonesCompletionType
import ru.belnolor.geo_zones.presentation.GeoZonesCompletionUiDataMapper
import ru.belnolor.geo_zones.presentation.GeoZonesCompletionViewCommand
import ru.belnolor.geo_zones.presentation.GeoZonesCompletionViewModel
import ru.belnolor.map_new.domain.object_ids.PolygonId
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.map_new.presentation.mapper.marker.GeoZonePinMarkerFactory
import ru.belnolor.restrictions.domain.entity.RestrictionsState
import ru.belnolor.restrictions.domain.interactor.RestrictionsStateObserver
import ru.belnolor.settings.domain.entity.Region
import ru.belnolor.settings.domain.interactor.regions.RegionsInteractor
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.ImagePlaceholders
import ru.belnolor.util.android.utils.image_loader.ImageSize
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProviderImpl
import ru.belnolor.util.domain.InMemoryCache

/**
 * The zone completion screen (GeoZonesCompletionActivity's view model): it draws the paid zone it
 * was opened for with its pins, lists the zone's legend at the first camera position, and for a
 * point the map is moved to shows that point's hint (toolbar, topics) and address; back first
 * returns to the region, then leaves.
 */
@RunWith(RobolectricTestRunner::class)
class GeoZonesCompletionScreenTest {

    private val context = RuntimeEnvironment.getApplication()
    private val mappers = RealScreenMappers(context)
    private val dispatchers = DispatchersProviderImpl()
    /**
     * Collects the base screen's command flow on the main looper; its SupervisorJob keeps one
     * failed collector from cancelling the scope, and tearDown cancels the scope.
     */
    private val collectScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val properties = GeoZoneProperties("#33FF0000", "#FFFF0000", 2f)
    /**
     * Two triangles used as the paid zone's areas, with the ids centre and south; the second test
     * expects the camera to be framed on the south one.
     */
    private val centre = listOf(LatLon(55.74, 37.60), LatLon(55.76, 37.60), LatLon(55.76, 37.62))
    private val south = listOf(LatLon(55.60, 37.60), LatLon(55.62, 37.60), LatLon(55.62, 37.62))
    /**
     * The fake lookup returns the same info for any location, so only the location passed through
     * matters, not whether it lies in an area.
     */
    private val point = LatLon(55.75, 37.61)
    private val paid = GeoZone(
        type = GeoZoneType.Paid,
        areas = listOf(GeoZoneArea("centre", centre, emptyList(), properties), GeoZoneArea("south", south, emptyList(), properties)),
        pins = listOf(GeoZonePin("centre", LatLon(55.75, 37.61), "Centre", "#FFFF0000", "", null)),
        hint = TitledDetails(HeaderUiBlock("Paid parking", "All zones"), false, emptyList(), emptyList()),
        description = listOf(GeoZoneDescription("Paid parking", "")),
    )
    /**
     * The hint the fake lookup returns: its header becomes the toolbar title and subtitle, and its
     * one topic becomes the info item checked below.
     */
    private val pointHint = TitledDetails(
        HeaderUiBlock("Centre", "Zone 101"), false, listOf(InfoTopicUiBlock("120 per hour", "Free on Sundays")), emptyList(),
    )

    /**
     * Calls recorded by the fake interactor: forCar holds type, car and region, plain holds cached
     * loads, and lookups holds location and car. They are filled from the view model's coroutines
     * and read by the test thread, and a copy-on-write list can be iterated while another thread
     * appends to it.
     */
    private val forCar = CopyOnWriteArrayList<Triple<GeoZoneLoadable, String?, String?>>()
    private val plain = CopyOnWriteArrayList<GeoZoneLoadable>()
    private val lookups = CopyOnWriteArrayList<Pair<LatLon, String?>>()
    /**
     * Every load returns zoneOf(type), and every lookup returns a fixed GeoZoneInfo with the
     * address Tverskaya, 1, Moscow; observeGeoZones emits nothing and fetchGeoZones does nothing.
     */
    private val zones = object : GeoZonesInteractor {
        override fun observeGeoZones(): Flow<Map<GeoZoneLoadable, GeoZone>> = emptyFlow()
        override suspend fun getGeoZone(type: GeoZoneLoadable, allowCache: Boolean): GeoZone {
            plain += type
            return zoneOf(type)
        }
        override suspend fun findGeoZoneAt(location: LatLon, carId: String?): GeoZoneInfo {
            lookups += location to carId
            return GeoZoneInfo(pointHint, false, "Tverskaya, 1", "Moscow", "Tverskaya, 1, Moscow", location)
        }
        override suspend fun loadGeoZonesForCar(type: GeoZoneLoadable, carId: String?, regionId: String?): GeoZone {
            forCar += Triple(type, carId, regionId)
            return zoneOf(type)
        }
        override suspend fun fetchGeoZones(type: GeoZoneLoadable) = Unit
    }

    /**
     * Paid gets the full zone with its pin; any other type gets the same areas under its own type
     * without pins, and it must be a GeoZoneType for the cast to succeed.
     */
    private fun zoneOf(type: GeoZoneLoadable) =
        if (type == GeoZoneType.Paid) paid else paid.copy(type = type as GeoZoneType, pins = emptyList())

    /** The pin has no icon URL, so the marker is drawn without an image. */
    private val noImages = object : ImageLoader {
        // Does nothing and never calls onReady or onFailed.
        override fun load(
            target: ImageView, data: Any?, token: String?, placeholders: ImagePlaceholders?,
            transformations: List<ImageTransformation>?, onFailed: ((errorType: Any) -> Unit)?, onReady: ((result: Any) -> Unit)?,
        ) = Unit
        override fun cancel(target: ImageView) = Unit
        // Throws instead of returning a bitmap, as does the overload that takes an ImageSize.
        override suspend fun getBitmap(data: Any, width: Int, height: Int, transformations: List<ImageTransformation>?): Bitmap = error("no icons")
        override suspend fun preload(data: Any) = false
        override suspend fun getBitmap(data: Any, imageSize: ImageSize, transformations: List<ImageTransformation>?): Bitmap = error("no icons")
    }

    /**
     * Commands from the base address-select flow, where Exit arrives, are kept apart from the
     * screen's own commands delivered through getCommands.
     */
    private val baseCommands = CopyOnWriteArrayList<AddressSelectViewCommand>()
    private val commands = CopyOnWriteArrayList<GeoZonesCompletionViewCommand>()

    /**
     * Builds a fresh view model for the given completion type and subscribes before onInit, so
     * commands and state sent during init are captured. Both command lists are shared by every
     * screen a test opens.
     */
    private fun openScreen(type: GeoZonesCompletionType): GeoZonesCompletionViewModel {
        val screen = GeoZonesCompletionViewModel(
            coroutineRunner = CoroutineRunner(dispatchers),
            addressRestrictionValidator = AddressRestrictionValidator(),
            userLocationInteractor = UserLocationInteractor(
                DeliLocationProviderGms(context, ServiceResolverGms(context)), InMemoryCache(), InMemoryCache(), dispatchers,
            ),
            addressSearchObserver = AddressSearchStateHolder(),
            permissionsChecker = PermissionsChecker(context, ActivityManager(context)),
            regionsInteractor = object : RegionsInteractor {
                override suspend fun loadRegions(allowCache: Boolean): Result<List<Region>> = Result.success(emptyList())
                // The current region always has the id 1 and carries the paid zone.
                override suspend fun getCurrentRegion(): Region = Region("1", "msk", "Moscow", 55.75, 37.61, 3, paid)
            },
            params = GeoZonesCompletionAddressStartParams("Paid zones", "Address", type),
            geoZonesInteractor = zones,
            geoZonesMapper = GeoZonesMapper(mappers.resources, GeoZonePinMarkerFactory(context, noImages, dispatchers)),
            uiDataMapper = GeoZonesCompletionUiDataMapper(
                mappers.resources, SpannableBuilder(context), InfoTopicUiDataMapper(), mappers.actionButtonMapper,
            ),
            errorMapper = mappers.errorUiMapper,
            dispatchersProvider = dispatchers,
            restrictionsStateObserver = object : RestrictionsStateObserver {
                override fun observeState(): Flow<RestrictionsState> = emptyFlow()
            },
        )
        // Collection runs on Dispatchers.Main, which Robolectric drives from the main looper, so
        // baseCommands only grows when that looper is idled.
        screen.commands.onEach { baseCommands += it }.launchIn(collectScope)
        screen.getCommands().observeForever { commands += it }
        // An empty observer keeps the state LiveData active; the tests read getState().value
        // directly.
        screen.getState().observeForever { }
        screen.onInit()
        return screen
    }

    @After
    fun tearDown() = collectScope.cancel()

    @Test
    fun `the car's paid zone is drawn, a picked point shows its hint and address, back returns then leaves`() {
        // Opened for car 42 with no zone id, so the whole paid zone is shown.
        val screen = openScreen(GeoZonesCompletionType.All(carId = "42"))
        idleUntil { commands.any { it is GeoZonesCompletionViewCommand.ShowPins } }

        // the paid zone (and the base's parking and driving layers) come for the car
        assertTrue(forCar.contains(Triple(GeoZoneType.Paid, "42", null)))
        // With a car id the zone comes through loadGeoZonesForCar, and the cached getGeoZone path
        // is never taken.
        assertTrue(plain.isEmpty())
        assertEquals(PolygonId.PAID, commands.filterIsInstance<GeoZonesCompletionViewCommand.ShowZone>().last().data.id)
        // One marker option, from the paid zone's single pin.
        assertEquals(1, commands.filterIsInstance<GeoZonesCompletionViewCommand.ShowPins>().last().options.size)

        // the first camera stop is the starting position: the zone's legend is listed
        screen.onMapTargetChanged(LatLon(55.70, 37.60), 10f)
        idleUntil { screen.getState().value!!.infoUiItems.any { it is ListItemUiData } }
        val legend = screen.getState().value!!.infoUiItems.filterIsInstance<ListItemUiData>()
        assertEquals(listOf("Paid parking"), legend.map { it.leftConfiguration.title })
        // the camera stays there past the settle delay, so this stop is recorded as the start
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS)

        // moving to a point pins it, looks it up for the car and shows its hint and address
        screen.onMapMoving()
        screen.onMapTargetChanged(point, 15f)
        idleUntil { screen.getState().value!!.infoUiItems.any { it is InfoTopicUiData } }
        // The looked-up location is the exact camera target, and the car id from the start params
        // is passed along.
        assertEquals(point to "42", lookups.last())
        val state = screen.getState().value!!
        assertEquals("120 per hour", state.infoUiItems.filterIsInstance<InfoTopicUiData>().single().title)
        assertEquals("Centre", state.toolbarUiData!!.title.value.toString())
        assertEquals("Zone 101", state.toolbarUiData!!.subTitle.value.toString())
        assertEquals("Tverskaya, 1, Moscow", state.resultUiData.address.value.toString())
        // pinUiData is Pin once the lookup has finished.
        assertEquals(ChooseMapPinUIData.Pin, state.pinUiData)

        // back away from the start returns to it; back at the start leaves
        screen.onBackPressed()
        // A plain idle is enough to show that Exit was not sent; the second press is given up to
        // ten seconds.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(baseCommands.contains(AddressSelectViewCommand.Exit))
        screen.onBackPressed()
        idleUntil { baseCommands.contains(AddressSelectViewCommand.Exit) }
        assertTrue(baseCommands.contains(AddressSelectViewCommand.Exit))
    }

    @Test
    fun `opened for one zone the camera frames that area, an unknown zone falls back to all`() {
        // Zone south matches the second area's id, so the camera is framed on that area's outline.
        openScreen(GeoZonesCompletionType.Zone("south"))
        idleUntil { commands.any { it is GeoZonesCompletionViewCommand.MoveCamera } }
        // no car or region: the cached zone is loaded
        assertTrue(plain.contains(GeoZoneType.Paid))
        assertEquals(south, commands.filterIsInstance<GeoZonesCompletionViewCommand.MoveCamera>().last().coordinates)

        // Clearing keeps the first screen's commands out of the check below, since both screens
        // write to the same list.
        commands.clear()
        // north matches no area id, so no framing command is sent, and the screen still draws the
        // zone and its pins.
        openScreen(GeoZonesCompletionType.Zone("north"))
        idleUntil { commands.any { it is GeoZonesCompletionViewCommand.ShowPins } }
        assertTrue(commands.none { it is GeoZonesCompletionViewCommand.MoveCamera })
    }

    /**
     * Polls done for at most ten seconds of real time: each round advances the main looper's clock
     * by 100 ms and sleeps 10 ms so work on background dispatchers can finish. On timeout it
     * returns without failing, which leaves the next assertion to fail. It always ends with an
     * idle that runs whatever is queued at that moment.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
