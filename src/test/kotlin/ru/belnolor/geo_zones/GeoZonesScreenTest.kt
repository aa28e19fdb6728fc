/*
 * Drives GeoZonesViewModel directly, with the real mappers and a hand-written interactor. The
 * interactor records each load as (type, allowCache) and publishes every loaded zone into a
 * MutableStateFlow cache. openScreen builds the view model, collects every command it posts, calls
 * onInit and drains the main looper, so each test starts after the initial loads have run. Every
 * dispatcher is Dispatchers.Main, so coroutine work advances only when Robolectric's main looper
 * is idled. Tests then call the view model's handlers and read either the last command of a type
 * or the view state.
 */
package ru.belnolor.geo_zones

import android.graphics.Bitmap
import android.os.Looper
import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.InfoTopicUiBlock
import ru.belnolor.common.domain.entity.TitledDetails
import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.HintUiDataMapper
import ru.belnolor.core_entity.entity.AnalyticsEvent
import ru.belnolor.geo_zones.data.analytics.AnalyticsSender
import ru.belnolor.geo_zones.domain.PaidZoneStatusViewer
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneArea
import ru.belnolor.geo_zones.domain.entity.GeoZoneInfo
import ru.belnolor.geo_zones.domain.entity.GeoZoneLoadable
import ru.belnolor.geo_zones.domain.entity.GeoZonePin
import ru.belnolor.geo_zones.domain.entity.GeoZoneProperties
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.geo_zones.navigation.GeoZonesStartParams
import ru.belnolor.geo_zones.presentation.GeoZonesViewCommand
import ru.belnolor.geo_zones.presentation.GeoZonesViewModel
import ru.belnolor.map_new.domain.entity.ClickableMapObject
import ru.belnolor.map_new.domain.object_ids.PolygonId
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.map_new.presentation.mapper.marker.GeoZonePinMarkerFactory
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.ImagePlaceholders
import ru.belnolor.util.android.utils.image_loader.ImageSize
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProvider

/**
 * The geo zones screen (GeoZonesActivity's view model): it draws the parking, driving and paid
 * zones with the paid zones' pins, frames the camera on the zone it was opened for, shows the
 * hints of a clicked pin, and back first collapses the sheet, then clears a selection, then leaves.
 */
@RunWith(RobolectricTestRunner::class)
class GeoZonesScreenTest {

    private val context = RuntimeEnvironment.getApplication()
    private val mappers = RealScreenMappers(context)
    /**
     * With all three on Main, nothing runs on another thread, and idling the main looper is enough
     * to finish the loads.
     */
    private val dispatchers = object : DispatchersProvider {
        override val default = Dispatchers.Main
        override val io = Dispatchers.Main
        override fun main(isImmediate: Boolean) = Dispatchers.Main
    }
    private val properties = GeoZoneProperties(fillColor = "#33FF0000", strokeColor = "#FFFF0000", strokeWidth = 2f)
    /**
     * The zone hint has one info topic and the pin hint has two, so the size of infoUiItems tells
     * which of the two hints the view state holds.
     */
    private val zoneHint = TitledDetails(HeaderUiBlock("Paid parking"), false, listOf(InfoTopicUiBlock("60 per hour", "")), emptyList())
    private val pinHint = TitledDetails(
        HeaderUiBlock("Centre"), false,
        listOf(InfoTopicUiBlock("120 per hour", ""), InfoTopicUiBlock("Free on Sundays", "")), emptyList(),
    )
    /**
     * Two triangles. centre contains the pin at LatLon(55.75, 37.61), and south lies well to the
     * south of it. A camera framed on one area therefore differs from one framed on both, which
     * comes out as the list centre + south.
     */
    private val centre = listOf(LatLon(55.74, 37.60), LatLon(55.76, 37.60), LatLon(55.76, 37.62))
    private val south = listOf(LatLon(55.60, 37.60), LatLon(55.62, 37.60), LatLon(55.62, 37.62))
    /**
     * The paid zone has two areas but only one pin, "centre". The pin carries its own analytics
     * event, which is sent when it is clicked.
     */
    private val paid = GeoZone(
        type = GeoZoneType.Paid,
        areas = listOf(GeoZoneArea("centre", centre, emptyList(), properties), GeoZoneArea("south", south, emptyList(), properties)),
        pins = listOf(
            GeoZonePin(
                "centre", LatLon(55.75, 37.61), "Centre", "#FFFF0000", "", pinHint,
                analyticsEventsWithParameters = listOf(AnalyticsEvent("paid_zone_pin", mapOf("zone" to "centre"))),
            ),
        ),
        hint = zoneHint,
        description = emptyList(),
    )

    /**
     * Each getGeoZone call is appended here as a (type, allowCache) pair, so the tests can check
     * which types were read from cache and which were loaded fresh.
     */
    private val loads = mutableListOf<Pair<GeoZoneLoadable, Boolean>>()
    /**
     * When set, only Paid loads throw. Parking and driving keep loading.
     */
    private var failPaid = false
    private val cache = MutableStateFlow<Map<GeoZoneLoadable, GeoZone>>(emptyMap())
    private val interactor = object : GeoZonesInteractor {
        override fun observeGeoZones() = cache
        // A failed paid load is still recorded in loads. Each successful load replaces that type's
        // entry in the cache map and emits the new map to observers.
        override suspend fun getGeoZone(type: GeoZoneLoadable, allowCache: Boolean): GeoZone {
            loads += type to allowCache
            if (type == GeoZoneType.Paid && failPaid) error("no connection")
            // Parking and driving are returned as copies of the paid zone with the type changed
            // and no pins. That is why only the paid zone's pin shows up in ShowPins.
            val zone = if (type == GeoZoneType.Paid) paid else paid.copy(type = type as GeoZoneType, pins = emptyList())
            cache.value = cache.value + (type to zone)
            return zone
        }
        // These calls throw, so a test fails if the screen starts using them.
        override suspend fun findGeoZoneAt(location: LatLon, carId: String?): GeoZoneInfo = error("not used here")
        override suspend fun loadGeoZonesForCar(type: GeoZoneLoadable, carId: String?, regionId: String?) = error("not used here")
        override suspend fun fetchGeoZones(type: GeoZoneLoadable) = Unit
    }
    /**
     * Counts calls to view(). The first test expects exactly one after opening.
     */
    private var statusViewed = 0
    private val statusViewer = object : PaidZoneStatusViewer {
        override fun view() {
            statusViewed++
        }
    }
    private val events = mutableListOf<AnalyticsEvent>()
    /**
     * The image loader loads nothing and its getBitmap throws, so the pin marker factory never
     * gets an icon bitmap.
     */
    private val imageLoader = object : ImageLoader {
        override fun load(
            target: ImageView,
            data: Any?,
            token: String?,
            placeholders: ImagePlaceholders?,
            transformations: List<ImageTransformation>?,
            onFailed: ((errorType: Any) -> Unit)?,
            onReady: ((result: Any) -> Unit)?,
        ) = Unit
        override fun cancel(target: ImageView) = Unit
        override suspend fun getBitmap(data: Any, width: Int, height: Int, transformations: List<ImageTransformation>?): Bitmap = error("no icons")
        override suspend fun preload(data: Any) = false
        override suspend fun getBitmap(data: Any, imageSize: ImageSize, transformations: List<ImageTransformation>?): Bitmap = error("no icons")
    }
    /**
     * The same mapper instance is given to the view model, so the tests can compute the expected
     * item counts with it.
     */
    private val hints = HintUiDataMapper(mappers.commonUiBlockMapper, mappers.actionButtonMapper)
    private val commands = mutableListOf<GeoZonesViewCommand>()

    private fun openScreen(type: GeoZonesStartParams.Type): GeoZonesViewModel {
        val screen = GeoZonesViewModel(
            params = GeoZonesStartParams(type, initialArea = null),
            geoZonesInteractor = interactor,
            paidZoneStatusViewer = statusViewer,
            mapZonesMapper = GeoZonesMapper(mappers.resources, GeoZonePinMarkerFactory(context, imageLoader, dispatchers)),
            hintUiDataMapper = hints,
            errorMapper = mappers.errorUiMapper,
            analyticsSender = AnalyticsSender(object : CommonAnalyticsSender {
                override fun sendEvents(events: List<AnalyticsEvent>) {
                    this@GeoZonesScreenTest.events += events
                }
                override fun sendAnalyticsData(data: AnalyticsData) = Unit
            }),
            dispatchersProvider = dispatchers,
            coroutineRunner = CoroutineRunner(dispatchers),
        )
        // Observing before onInit captures the commands posted during the first load.
        screen.commands.observeForever { commands += it }
        screen.onInit()
        // Drains the posted coroutine work, so the loads and their commands are complete before
        // the test reads them.
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    /**
     * filterIsInstance().last() throws NoSuchElementException when no command of type T was
     * posted, which makes a missing command fail the test.
     */
    private inline fun <reified T : GeoZonesViewCommand> last(): T = commands.filterIsInstance<T>().last()

    @Test
    fun `opened for one paid zone, the screen draws the zones and frames that zone, and back leaves`() {
        val screen = openScreen(GeoZonesStartParams.Type.PaidZone(zoneId = "south"))

        // parking and driving from the cache, the paid zones fresh
        assertEquals(setOf(GeoZoneType.Parking to true, GeoZoneType.Driving to true, GeoZoneType.Paid to false), loads.toSet())
        // One ShowZone per zone type, identified by its PolygonId.
        val drawn = commands.filterIsInstance<GeoZonesViewCommand.ShowZone>().map { it.data.id }.toSet()
        assertEquals(setOf(PolygonId.PARKING, PolygonId.DRIVING, PolygonId.PAID), drawn)
        assertEquals(listOf("centre"), last<GeoZonesViewCommand.ShowPins>().options.map { it.markerId })
        // The camera frames only the areas of zone "south", not the whole paid zone.
        assertEquals(south, last<GeoZonesViewCommand.MoveCamera>().coordinates)
        assertEquals(false, screen.viewState.value?.loading)
        assertEquals(1, statusViewed)
        // single() also checks that opening sends no other event.
        assertEquals(AnalyticsEvent("geo_zones_open", mapOf("zone_id" to "south")), events.single())

        // the sheet expanded: back collapses it; collapsed: back leaves the single zone
        screen.onSheetExpandedChanged(isSheetExpanded = true)
        assertEquals(GeoZonesViewCommand.CollapseSheet, commands.last())
        screen.onSheetExpandedChanged(isSheetExpanded = false)
        assertEquals(GeoZonesViewCommand.Exit, commands.last())
    }

    @Test
    fun `a pin click selects its zone and shows its hints, back clears the selection before leaving`() {
        val screen = openScreen(GeoZonesStartParams.Type.PaidZones)
        // nothing selected: the camera frames every area, the zone's own hints are shown
        assertEquals(centre + south, last<GeoZonesViewCommand.MoveCamera>().coordinates)
        assertEquals(hints.toUiData(zoneHint.contentBlocks).size, screen.viewState.value?.infoUiItems?.size)

        // Clicking the pin selects area "centre": the camera moves to it, the sheet collapses and
        // the pin's hint replaces the zone's hint.
        screen.onMapObjectClick(ClickableMapObject.Marker.ZonePin("centre"))
        assertEquals(centre, last<GeoZonesViewCommand.MoveCamera>().coordinates)
        assertEquals(GeoZonesViewCommand.CollapseSheet, commands.last())
        assertEquals(hints.toUiData(pinHint.contentBlocks).size, screen.viewState.value?.infoUiItems?.size)
        assertEquals(AnalyticsEvent("paid_zone_pin", mapOf("zone" to "centre")), events.last())

        // an unknown pin clears the selection without moving the camera
        val before = commands.size
        // An id that matches no pin posts no command at all.
        screen.onMapObjectClick(ClickableMapObject.Marker.ZonePin("gone"))
        assertEquals(before, commands.size)
        // Selects "centre" again so that the next back has a selection to clear.
        screen.onMapObjectClick(ClickableMapObject.Marker.ZonePin("centre"))

        // Back on a collapsed sheet with a selection clears the selection and reframes all areas
        // instead of leaving.
        screen.onSheetExpandedChanged(isSheetExpanded = false)
        assertEquals(centre + south, last<GeoZonesViewCommand.MoveCamera>().coordinates)
        assertTrue(commands.last() !is GeoZonesViewCommand.Exit)
        // With nothing selected and no single zone, back posts Exit.
        screen.onSheetExpandedChanged(isSheetExpanded = false)
        assertEquals(GeoZonesViewCommand.Exit, commands.last())
    }

    @Test
    fun `a zone id that is not loaded falls back to all zones, a failed load offers a retry`() {
        // Set before opening, so the first Paid load throws and the screen posts ShowError.
        failPaid = true
        val screen = openScreen(GeoZonesStartParams.Type.PaidZone(zoneId = "north"))
        val error = last<GeoZonesViewCommand.ShowError>()

        failPaid = false
        // Retry reloads with the failure switched off. The looper is idled so the reload and its
        // commands complete.
        error.onActionClick("retry")
        shadowOf(Looper.getMainLooper()).idle()
        // "north" names no loaded area, so the camera frames every area, as if the screen had been
        // opened without a zone id.
        assertEquals(centre + south, last<GeoZonesViewCommand.MoveCamera>().coordinates)
        // back on the fallen-back screen has no selection to clear and no single zone: it leaves
        screen.onSheetExpandedChanged(isSheetExpanded = false)
        assertEquals(GeoZonesViewCommand.Exit, commands.last())

        // A second screen appends to the same commands, loads and events lists, so last() now
        // reads this screen's commands.
        failPaid = true
        openScreen(GeoZonesStartParams.Type.PaidZones)
        // Cancel on the error leaves the screen.
        last<GeoZonesViewCommand.ShowError>().onActionClick("cancel")
        assertEquals(GeoZonesViewCommand.Exit, commands.last())
    }
}
