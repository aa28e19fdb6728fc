/*
 * Builds GeoZonesWidgetViewModel on a real Retrofit GeoZonesApi pointed at a MockWebServer, with
 * the real PaidZoneStatusInteractor and mappers. It also uses a fixed camera and an analytics
 * sender that records what it is given. Responses are enqueued before the call that triggers them,
 * because MockWebServer serves them in order. Network work runs on Dispatchers.IO and results
 * reach LiveData through Main, so the tests poll with idleUntil, idling the main looper between
 * short sleeps. The status request follows onResume, the view POST follows onShown, and onPause
 * ends each test.
 */
package ru.belnolor.geo_zones

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.cars.domain.entity.CarsMapCamera
import ru.belnolor.cars.domain.interactor.CarsMapCameraObserver
import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.core_entity.entity.AnalyticsEvent
import ru.belnolor.geo_zones.data.api.GeoZonesApi
import ru.belnolor.geo_zones.data.interactor.PaidZoneStatusInteractor
import ru.belnolor.geo_zones.data.mapper.PaidZonesStatusMapper
import ru.belnolor.geo_zones.navigation.GeoZonesStartParams
import ru.belnolor.geo_zones.presentation.widget.GeoZonesWidgetViewCommand
import ru.belnolor.geo_zones.presentation.widget.GeoZonesWidgetViewModel
import ru.belnolor.geo_zones.presentation.widget.mapper.GeoZonesWidgetUiDataMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProvider

/**
 * The paid zones widget on the cars map: while the map is shown it asks the zones service on this
 * machine for the paid parking status, shows its text (or hides itself when there is nothing to
 * say), counts itself as viewed when shown, and opens the zones screen on the map's visible area.
 */
@RunWith(RobolectricTestRunner::class)
class GeoZonesWidgetServerTest {

    /**
     * Started when the test instance is built, and shut down in tearDown.
     */
    private val server = MockWebServer().apply { start() }
    private val gson = Gson()
    /**
     * default and io run on real IO threads, so the requests run off the main looper and idling it
     * alone does not wait for them.
     */
    private val dispatchers = object : DispatchersProvider {
        override val default = Dispatchers.IO
        override val io = Dispatchers.IO
        override fun main(isImmediate: Boolean) = Dispatchers.Main
    }
    /**
     * A Gson-backed JsonReader for the real analytics events mapper that turns the status's event
     * into analytics data.
     */
    private val jsonReader = object : JsonReader {
        override fun parseJson(string: String): JsonElement? = JsonParser.parseString(string)
        override fun toJsonString(jsonElement: JsonElement) = jsonElement.toString()
        override fun parseJsonMap(jsonString: String): Map<*, *> = gson.fromJson(jsonString, Map::class.java)
        override fun toMap(jsonElement: JsonElement): Map<*, *> = gson.fromJson(jsonElement, Map::class.java)
    }
    private val sentAnalytics = mutableListOf<AnalyticsData>()

    /**
     * The expected OpenZones initialArea is built from the corners of this area.
     */
    private val visibleArea = CarsMapCamera.Area(
        southWest = LatLon(55.70, 37.50),
        northEast = LatLon(55.80, 37.70),
    )
    /**
     * Both flows are empty, so the widget gets no camera updates. Only get() supplies a camera,
     * and its visibleArea is what a click passes on.
     */
    private val camera = object : CarsMapCameraObserver {
        override fun observeCamera(): Flow<CarsMapCamera?> = emptyFlow()
        override fun observeCameraEvents(): Flow<CarsMapCamera?> = emptyFlow()
        override fun get(): CarsMapCamera = CarsMapCamera(
            position = LatLon(55.75, 37.60), zoom = 12f, visibleArea = visibleArea, mapArea = visibleArea,
            topPadding = 0, bottomPadding = 0, rotation = 0.0,
        )
    }
    /**
     * createUnsafe builds a LifecycleRegistry that skips the main-thread check, which lets it be
     * used freely in tests.
     */
    private val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry.createUnsafe(this)
    }

    /**
     * Each widget gets its own CoroutineRunner, shared by the view model and the status
     * interactor.
     */
    private fun openWidget(): GeoZonesWidgetViewModel {
        val runner = CoroutineRunner(dispatchers)
        val api = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(GeoZonesApi::class.java)
        return GeoZonesWidgetViewModel(
            runner = runner,
            uiDataMapper = GeoZonesWidgetUiDataMapper(),
            carsMapCameraObserver = camera,
            paidZoneStatusInteractor = PaidZoneStatusInteractor(api, PaidZonesStatusMapper(AnalyticsEventsMapperImpl(jsonReader)), runner),
            analyticsSender = object : CommonAnalyticsSender {
                override fun sendEvents(events: List<AnalyticsEvent>) = Unit
                override fun sendAnalyticsData(data: AnalyticsData) {
                    sentAnalytics += data
                }
            },
        ).also { it.onInit() }
    }

    /**
     * Tries at most 200 times, idling the looper and then sleeping 25 ms. That is roughly five
     * seconds before it fails with an AssertionError.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("the widget never settled")
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun `the widget shows the paid parking status, counts as viewed and opens the zones on the visible area`() {
        // A status with a title, an icon object holding a url, and an analytics event name.
        server.enqueue(MockResponse().setBody(
            """{"status":{"title":"Paid parking nearby","iconUrl":{"url":"http://localhost/p.png"},"analyticsEvent":"paid_zones_click"}}"""
        ))
        val widget = openWidget()
        // nothing to show before the status comes
        assertNull(widget.viewStateLiveData.value?.action)

        widget.onResume(owner)
        idleUntil { widget.viewStateLiveData.value?.action != null }
        // takeRequest returns the oldest recorded request, which here is the status request
        // triggered by onResume.
        assertEquals("/api/v1/geojson/paidZones/status", server.takeRequest().path)
        assertEquals("Paid parking nearby", widget.viewStateLiveData.value?.action?.title)
        assertEquals("http://localhost/p.png", widget.viewStateLiveData.value?.action?.iconUrl)

        // An empty 200 answers the view POST that onShown sends.
        server.enqueue(MockResponse().setResponseCode(200))
        widget.onShown()
        idleUntil { server.requestCount == 2 }
        // With the timeout, takeRequest returns null if nothing arrives, hence the safe calls.
        val view = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("POST", view?.method)
        assertEquals("/api/v1/geojson/paidZones/view", view?.path)

        var opened: GeoZonesWidgetViewCommand? = null
        // Observed before the click so the posted command is caught.
        widget.commandEvent.observeForever { opened = it }
        widget.onOpenZonesClick()
        val params = (opened as GeoZonesWidgetViewCommand.OpenZones).data
        assertEquals(GeoZonesStartParams.Type.PaidZones, params.type)
        // The area is taken from the camera's visibleArea corners, which the fixed camera makes
        // predictable.
        assertEquals(GeoZonesStartParams.Area(northEast = visibleArea.northEast, southWest = visibleArea.southWest), params.initialArea)
        // the status's click event goes to analytics with the click
        assertEquals(1, sentAnalytics.size)
        widget.onPause(owner)
    }

    @Test
    fun `a status with nothing to say keeps the widget hidden`() {
        // A whitespace-only title and no icon: the mapper produces no action for this.
        server.enqueue(MockResponse().setBody("""{"status":{"title":" ","analyticsEvent":"paid_zones_click"}}"""))
        val widget = openWidget()
        widget.onResume(owner)
        // Waits until the status request is made, then gives the result ten more rounds to post
        // before checking that no action appeared.
        idleUntil { server.requestCount > 0 }
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertNull(widget.viewStateLiveData.value?.action)

        // a click still opens the zones, without analytics to send
        var opened: GeoZonesWidgetViewCommand? = null
        widget.commandEvent.observeForever { opened = it }
        widget.onOpenZonesClick()
        assertEquals(GeoZonesStartParams.Type.PaidZones, (opened as GeoZonesWidgetViewCommand.OpenZones).data.type)
        // With no action there is no analytics data, so the click sends nothing.
        assertEquals(0, sentAnalytics.size)
        widget.onPause(owner)
    }
}
