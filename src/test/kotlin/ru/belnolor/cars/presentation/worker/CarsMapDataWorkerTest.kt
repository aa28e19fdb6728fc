/*
 * Each test fills one shared CarsMapDataWorker through cacheMarkers, then calls buildMapData
 * through build with a camera at a chosen zoom, and checks which marker ids land under each
 * MarkerId layer. Every cached option id has the form "<car>-<CarDataType>", so an expected list
 * such as "a-DOT" names the type the worker picked for that car. The markers must be cached before
 * build is called. A test's later builds read the same cache as its earlier ones.
 */
package ru.belnolor.cars.presentation.worker

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.entity.marker.CarDataType
import ru.belnolor.cars.domain.entity.marker.CarMarkersData
import ru.belnolor.cars.presentation.mapper.CarMarkerTypeDataMapper
import ru.belnolor.cars.presentation.mapper.CarMarkerZoomTypesMapper
import ru.belnolor.deli_dgis.data.DGisCircles
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.deli_dgis.data.DGisRegion
import ru.belnolor.deli_dgis.data.options.DGisFillOptions
import ru.belnolor.map_new.domain.entity.MapCamera
import ru.belnolor.map_new.domain.entity.NavigationMode
import ru.belnolor.map_new.domain.object_ids.CircleId
import ru.belnolor.map_new.domain.object_ids.MarkerId
import ru.belnolor.map_new.presentation.mapper.ZoomLevelMapper
import ru.belnolor.util.domain.InMemoryCache

/**
 * The cars layer of the main map: which of each car's prepared markers are drawn for the zoom,
 * a rent, free-cars mode and a focused car (the worker as the cars Koin module builds it).
 */
class CarsMapDataWorkerTest {

    /**
     * JUnit 4 creates a new test-class instance for each test method, so each test starts with its
     * own empty InMemoryCache.
     */
    private val worker = CarsMapDataWorker(
        InMemoryCache(),
        CarMarkerTypeDataMapper(CarMarkerZoomTypesMapper(ZoomLevelMapper())),
        CarsMarkersMutator(),
    )

    /**
     * Builds one option per CarDataType value, with ids like "a-DOT", "a-CAR" and "a-LOCK". The
     * car and all its options share one position, so the results depend only on which types the
     * worker chooses, not on where the cars are.
     */
    private fun markers(id: String): CarMarkersData {
        val position = DGisCoordinates(55.75, 37.61)
        val options = CarDataType.values().associateWith { type ->
            DGisMarkers.Options(markerId = "$id-$type", position = position, icon = null)
        }
        // The highlight circle is cached with the car. The zoomed-in test expects the
        // CAR_HIGHLIGHT layer to stay empty when no car is focused and none is previewed.
        return CarMarkersData(
            id = CarId(id),
            position = position,
            options = options,
            highlight = DGisCircles.Options(center = position, radius = 20f, fill = DGisFillOptions(0)),
        )
    }

    /**
     * Only the zoom differs between calls. The center and both region arguments are fixed, so zoom
     * alone moves a car between its marker types in these tests.
     */
    private fun camera(zoom: Float): MapCamera {
        val region = DGisRegion(DGisCoordinates(55.7, 37.5), DGisCoordinates(55.8, 37.7), DGisCoordinates(55.75, 37.6))
        return MapCamera(DGisCoordinates(55.75, 37.6), zoom, 0.0, region, region, null, listOf(0, 0, 0, 0))
    }

    /**
     * By default free-cars mode is off, there is no rent or focus, and the map is prepared.
     * Navigation is disabled and there is no preview car in every call, so each case overrides
     * only the input it checks.
     */
    private fun build(
        zoom: Float,
        freeCarsMode: FreeCarsMode = FreeCarsMode.Off,
        hasRent: Boolean = false,
        focusedCarId: String? = null,
        prepared: Boolean = true,
    ) = worker.buildMapData(
        camera = camera(zoom),
        navigationMode = NavigationMode.Disabled,
        preparedForObjects = prepared,
        freeCarsMode = freeCarsMode,
        hasRent = hasRent,
        focusedCarId = focusedCarId,
        previewCarId = null,
    )

    @Test
    fun carsShowAsDotsThenAsModelsWithLocksWhenZoomedIn() {
        // The expected lists keep the order a, b: mapOf keeps insertion order, and the assertions
        // rely on the worker keeping it too.
        worker.cacheMarkers(mapOf(CarId("a") to markers("a"), CarId("b") to markers("b")))

        // At zoom 12 each car gets only its DOT marker, and no locks are drawn.
        val far = build(zoom = 12f)
        assertEquals(listOf("a-DOT", "b-DOT"), far.markers.getValue(MarkerId.CARS).map { it.markerId })
        assertTrue(far.markers.getValue(MarkerId.LOCKS).isEmpty())

        // At zoom 16 each car gets three markers: CAR goes in the CARS layer, MODEL in FUEL and
        // LOCK in LOCKS.
        val near = build(zoom = 16f)
        assertEquals(listOf("a-CAR", "b-CAR"), near.markers.getValue(MarkerId.CARS).map { it.markerId })
        assertEquals(listOf("a-MODEL", "b-MODEL"), near.markers.getValue(MarkerId.FUEL).map { it.markerId })
        assertEquals(listOf("a-LOCK", "b-LOCK"), near.markers.getValue(MarkerId.LOCKS).map { it.markerId })
        assertTrue(near.highlights.getValue(CircleId.CAR_HIGHLIGHT).isEmpty())
    }

    @Test
    fun rentFocusAndReadinessNarrowWhatIsDrawn() {
        worker.cacheMarkers(mapOf(CarId("a") to markers("a"), CarId("b") to markers("b")))

        // During a rent only the car covers are drawn, whatever the zoom.
        val inRent = build(zoom = 12f, hasRent = true)
        // At zoom 12, which gave DOT without a rent, a rent switches both cars to CAR.
        assertEquals(listOf("a-CAR", "b-CAR"), inRent.markers.getValue(MarkerId.CARS).map { it.markerId })

        // Free-cars mode with a focused car: that car keeps cover and lock, the others follow the zoom.
        val focused = build(zoom = 12f, freeCarsMode = FreeCarsMode.On, focusedCarId = "b")
        // Car a, which is not focused, keeps the zoom-12 DOT. Car b, which is focused, gets CAR
        // and is the only car with a LOCK.
        assertEquals(listOf("a-DOT", "b-CAR"), focused.markers.getValue(MarkerId.CARS).map { it.markerId })
        assertEquals(listOf("b-LOCK"), focused.markers.getValue(MarkerId.LOCKS).map { it.markerId })

        // Before the map is prepared for objects nothing is drawn.
        val notReady = build(zoom = 16f, prepared = false)
        // This holds even at zoom 16, where prepared cars would fill three layers.
        assertTrue(notReady.markers.values.all { it.isEmpty() })
    }
}
