/*
 * Runs the radar's data layer against a MockWebServer. RadarApiImpl gets a Retrofit client on that
 * server and a URL provider that sends every base URL there, and each test queues one JSON answer
 * before calling in. The status tests pass the raw answer through RadarStatusMapper. The start
 * test goes through RadarInteractorImpl with fixed filters, models and clock. The stop is checked
 * both on the API directly and through the search sheet's view model. Method and path are read
 * back with takeRequest, and the start test also parses the request body.
 */
package ru.belnolor.radar

import java.time.LocalDateTime
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.radar.data.api.RadarApiImpl
import ru.belnolor.radar.data.api.RadarDynamicApi
import kotlinx.coroutines.flow.emptyFlow
import org.json.JSONObject
import ru.belnolor.cars.domain.entity.CarClass
import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.cars.domain.entity.ModelId
import ru.belnolor.cars.domain.interactor.CarsModelsObserver
import ru.belnolor.radar.data.dto.start.RadarStartResponse
import ru.belnolor.radar.data.dto.stop.RadarStopResponse
import ru.belnolor.radar.data.interactor.api.RadarInteractorImpl
import ru.belnolor.radar.data.mapper.api.RadarStartRequestMapper
import ru.belnolor.radar.data.mapper.api.RadarStatusMapper
import ru.belnolor.radar.domain.entity.RadarSearchStart
import ru.belnolor.radar.domain.entity.RadarSettings
import ru.belnolor.radar.domain.entity.RadarStatus
import ru.belnolor.search.domain.entity.Filter
import ru.belnolor.search.domain.interactor.ActiveFiltersObserver
import ru.belnolor.settings.domain.interactor.profile.GetUserTimeInteractor
import ru.belnolor.util.data.LatLon
import android.os.Looper
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.address.domain.interactor.AddressInfoInteractor
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.entity.CarsMapCamera
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.cars.domain.interactor.CarsMapCameraObserver
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.sdui.IconUiMapper
import ru.belnolor.components.presentation.mapper.time.TimeMapper
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.radar.data.analytics.AnalyticSender
import ru.belnolor.radar.data.analytics.RadarEventsImpl
import ru.belnolor.radar.navigation.RadarPath
import ru.belnolor.radar.presentation.search.RadarSearchViewModel
import ru.belnolor.radar.presentation.search.mapper.RadarSearchUiDataMapper
import ru.belnolor.settings.domain.interactor.profile.IsUserB2bStatusInteractor
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The radar's status and stop against a radar service on this machine (older API, RadarBff off). */
@RunWith(RobolectricTestRunner::class)
class RadarServerTest {

    private val server = MockWebServer().apply { start() }

    private val urls = object : ApiUrlProvider {
        // Returns the URL unchanged, with null turned into an empty string.
        override fun resolveUrl(url: String?) = url.orEmpty()
        // Every base URL, plain or per service, lands on the same server, so the asserted paths
        // show which endpoint the API picked. All of them here start with /v1/radar and carry no
        // /bff prefix.
        override fun getBffServiceUrl(bffServiceName: String) = server.url("/bff/$bffServiceName/").toString()
        override val bffUrl get() = server.url("/bff/").toString()
        override val apiUrl get() = server.url("/").toString()
    }

    /**
     * ignoreUnknownKeys lets decoding skip answer fields that the response classes do not declare.
     */
    private val api = RadarApiImpl(
        dynamicApi = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(RadarDynamicApi::class.java),
        urlProvider = urls,
        bffServiceName = "ride",
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `a running radar is read from the status endpoint into the walk time and auto booking`() = runBlocking {
        // The start is five minutes before now in UTC, with seconds precision. The body appends Z
        // to it, so the start lies inside the 3600-second duration.
        val start = LocalDateTime.now(ZoneOffset.UTC).minusMinutes(5).withNano(0)
        server.enqueue(
            MockResponse().setBody(
                """{"radar":{"book":true,"messageBooking":"booking","coordinates":{"lat":55.7,"lon":37.6},
                "radius":830,"duration":3600,"startAt":"${start}Z","passed":0.5,"title":"Ищем","subtitle":"рядом"}}"""
            )
        )

        // The mapper is applied to the raw answer, so the mapping is tested without the
        // interactor.
        val status = RadarStatusMapper().toRadarStatus(api.getRadarStatus())

        assertEquals("GET /v1/radar/status", server.takeRequest().let { "${it.method} ${it.path}" })
        // Smart cast: if the mapper returned any other status, this line throws ClassCastException
        // and the test fails.
        status as RadarStatus.Enabled
        // A radius of 830 becomes 10 minutes. With the start test's walk time of 5 giving radius
        // 415, both values fit 83 radius units per minute: 830 / 83 = 10, and 5 × 83 = 415.
        assertEquals(10, status.walkTimeMinutes)
        assertTrue(status.autoBook)
        assertTrue(status.searching)
        assertEquals("booking", status.messageBooking)
        assertEquals("Ищем", status.title)
    }

    @Test
    fun `no radar in the answer means the radar is off`() = runBlocking {
        // An explicit null radar maps to Disabled rather than to an error.
        server.enqueue(MockResponse().setBody("""{"radar":null}"""))

        assertEquals(RadarStatus.Disabled, RadarStatusMapper().toRadarStatus(api.getRadarStatus()))
    }

    @Test
    fun `stopping posts to the stop endpoint`() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"message":"stopped","messageBooking":null}"""))

        val response = api.stopRadar()

        assertEquals("POST /v1/radar/stop", server.takeRequest().let { "${it.method} ${it.path}" })
        // The cast expects the MApi variant of the stop response, which carries the server's
        // message.
        assertEquals("stopped", (response as RadarStopResponse.MApi).response.message)
    }

    /**
     * One fixed clock for both time interactors, so start_at in the request can be compared.
     */
    private val now = LocalDateTime.of(2024, 3, 5, 14, 30)

    private val interactorUserTime = object : GetUserTimeInteractor {
        override fun getUserDateTime() = now
        override fun getUserTimeMillis() = 0L
    }

    private val interactor = RadarInteractorImpl(
        api = api,
        getUserTimeInteractor = interactorUserTime,
        activeFiltersObserver = object : ActiveFiltersObserver {
            override fun observeActiveFilters() = emptyFlow<List<Filter>>()
            override fun getSelectedOptions() = emptyList<String>()
            // Only getSelectedClasses returns data, and it mixes a class, an option and a region.
            // The start test shows that each kind ends up in its own request field.
            override fun getSelectedClasses() = listOf(
                Filter.Class("econom"), Filter.Option("child_seat", "Детское кресло"), Filter.Region("7"),
            )
            override fun observeSelectedModels() = emptyFlow<List<String>>()
            override fun observeUserChoiceCount() = emptyFlow<List<Filter>>()
        },
        modelsObserver = object : CarsModelsObserver {
            override fun observeModels() = emptyFlow<Map<ModelId, CarModel>>()
            // Two known models, one per class. Only 101 belongs to the selected econom class, so
            // the request's carTypes holds just 101.
            override fun get() = mapOf(
                ModelId("101") to CarModel(id = "101", carClass = CarClass("econom", "Эконом", true)),
                ModelId("202") to CarModel(id = "202", carClass = CarClass("business", "Бизнес", true)),
            )
        },
        radarStatusMapper = RadarStatusMapper(),
        radarStartRequestMapper = RadarStartRequestMapper(
            object : GetUserTimeInteractor {
                override fun getUserDateTime() = now
                override fun getUserTimeMillis() = 0L
            }
        ),
    )

    @Test
    fun `the search sheet's stop button stops the radar on the server`() {
        server.enqueue(MockResponse().setBody("""{"message":"stopped","messageBooking":null}"""))
        val app = RuntimeEnvironment.getApplication()
        val resources = ResourceManagerImpl(app)
        // The interactor serves both as the radar interactor and as the status observer. Every
        // other dependency is a stub that does nothing or throws if reached, so the stop request
        // is the only effect left to observe.
        val viewModel = RadarSearchViewModel(
            radarInteractor = interactor,
            radarStatusObserver = interactor,
            uiDataMapper = RadarSearchUiDataMapper(resources, TimeMapper(resources), interactorUserTime),
            coordinator = CoordinatorImpl<RadarPath>(),
            addressInfoInteractor = object : AddressInfoInteractor {
                override suspend fun getAddressInfoByText(address: String) = error("not used")
                override suspend fun getAddressInfoByLatLon(latLon: LatLon) = error("not used")
            },
            isUserB2bStatusInteractor = object : IsUserB2bStatusInteractor {
                override fun isUserB2b() = false
            },
            carsMapActionsPublisher = object : CarsMapActionsPublisher {
                override fun publishAction(action: CarsMapAction) = Unit
            },
            errorUiMapper = RealScreenMappers(app).errorUiMapper,
            analyticSender = AnalyticSender(
                object : Analytics {
                    override val name = "test"
                    override fun track(event: AnalyticEvent) = Unit
                },
                RadarEventsImpl(),
            ),
            carsMapCameraObserver = object : CarsMapCameraObserver {
                override fun observeCamera() = emptyFlow<CarsMapCamera?>()
                override fun observeCameraEvents() = emptyFlow<CarsMapCamera?>()
                override fun get(): CarsMapCamera? = null
            },
            dispatchersProvider = DispatchersProviderImpl(),
            toastNotificationUiMapper = ToastNotificationUiMapper(IconUiMapper()),
            toastManager = object : ToastManager {
                override fun show(uiData: ToastUiData, autoDismissDelay: Long) = Unit
                override fun hide() = Unit
            },
        )

        // onCloseClick only launches work, so the main looper is idled to run what was posted
        // there before the request is awaited.
        viewModel.onCloseClick()
        shadowOf(Looper.getMainLooper()).idle()

        // takeRequest waits up to five seconds and returns null if nothing arrived, so a missing
        // stop fails the comparison instead of hanging.
        assertEquals("POST /v1/radar/stop", server.takeRequest(5, TimeUnit.SECONDS)?.let { "${it.method} ${it.path}" })
    }

    @Test
    fun `starting sends the place, the walk radius and the chosen classes' models, options and regions`() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"message":"Радар запущен","messageBooking":null}"""))

        // searchStart Now makes start_at come from the fixed clock. Only its first 16 characters,
        // down to the minute, are compared, so seconds and any zone suffix do not matter.
        val response = interactor.startRadar(
            RadarSettings(
                target = LatLon(55.7, 37.6),
                walkTime = 5,
                autoBooking = true,
                searchStart = RadarSearchStart.Now,
                searchDuration = 1800,
            )
        )

        val request = server.takeRequest()
        val body = JSONObject(request.body.readUtf8())
        assertEquals("POST /v1/radar/start", "${request.method} ${request.path}")
        assertEquals(55.7, body.getDouble("lat"), 0.0)
        assertEquals(415, body.getInt("radius"))
        assertEquals(1800, body.getInt("duration"))
        assertTrue(body.getBoolean("book"))
        assertEquals("2024-03-05T14:30", body.getString("start_at").take(16))
        // carTypes holds model ids as numbers, not class names: 101 comes from the econom model,
        // and 202 is left out.
        assertEquals(101, body.getJSONArray("carTypes").getInt(0))
        assertEquals(1, body.getJSONArray("carTypes").length())
        assertEquals("child_seat", body.getJSONArray("options").getString(0))
        // The region filter's "7" is sent as the number 7.
        assertEquals(7, body.getJSONArray("destinationRegionIds").getInt(0))
        assertEquals("Радар запущен", (response as RadarStartResponse.MApi).errorResponse.message)
    }
}
