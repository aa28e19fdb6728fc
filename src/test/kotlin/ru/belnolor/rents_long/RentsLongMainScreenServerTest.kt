/*
 * Builds the real RentsLongMainViewModel, with its interactor, mappers, UI handler and a city
 * manager that share one filter repository, against a local MockWebServer. The dispatcher records
 * each path and chooses the reply from two volatile flags: down fails every request, and carsDown
 * fails only the cars search. The model is created lazily, and it starts loading on creation. The
 * commands it emits are gathered into a list, and waitFor polls the UI state while running the
 * main looper until a test's condition holds.
 */
package ru.belnolor.rents_long

import android.os.Looper
import com.google.gson.Gson
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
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
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.core_network.serializer.UrlSerializer
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.rents_long.data.analytics.AnalyticsSender
import ru.belnolor.rents_long.data.analytics.RentsLongEvents
import ru.belnolor.rents_long.data.network.api.LongRentApi
import ru.belnolor.rents_long.data.repository.cars.CarsRepository
import ru.belnolor.rents_long.data.repository.filter.FilterRepository
import ru.belnolor.rents_long.data.repository.rent_info.RentInfoRepository
import ru.belnolor.rents_long.domain.interactor.RegionInteractorImpl
import ru.belnolor.rents_long.domain.interactor.RentsLongMainInteractorImpl
import ru.belnolor.rents_long.presentation.common.manager.CityManager
import ru.belnolor.rents_long.presentation.common.mapper.CarConfigurationMapper
import ru.belnolor.rents_long.presentation.common.mapper.ToastNotificationUiMapper
import ru.belnolor.rents_long.presentation.common.mapper.UiBlockActionMapper
import ru.belnolor.rents_long.presentation.main.RentsLongMainCommands
import ru.belnolor.rents_long.presentation.main.RentsLongMainScreenUiAction
import ru.belnolor.rents_long.presentation.main.RentsLongMainUiHandler
import ru.belnolor.rents_long.presentation.main.RentsLongMainViewModel
import ru.belnolor.rents_long.presentation.main.data.CarsListUiData
import ru.belnolor.rents_long.presentation.main.data.LayoutMainScreenUiData
import ru.belnolor.rents_long.presentation.main.mapper.RentsLongMainMapper
import ru.belnolor.rents_long.ui.common.faqblock.FaqBlockMapper
import ru.belnolor.settings.domain.entity.CachedUserData
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.domain.InMemoryCache

/**
 * The long-term rent's main screen against a rent service on this machine: the catalog of the
 * first served region loads, a car opens in the region shown, another city reloads only its cars,
 * a failed load shows the error screen and a refresh loads it all again.
 */
@RunWith(RobolectricTestRunner::class)
class RentsLongMainScreenServerTest {

    /**
     * Appended on the server thread while the test thread counts and scans it, hence a
     * copy-on-write list.
     */
    private val requests = CopyOnWriteArrayList<String>()
    /**
     * Written by the test thread and read by the dispatcher thread, so both flags are volatile.
     */
    @Volatile private var down = false
    @Volatile private var carsDown = false
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path.orEmpty()
                requests += path
                return when {
                    // Checked first, so while down is set every path, the filters included,
                    // answers 503.
                    down -> MockResponse().setResponseCode(503)
                    path.startsWith("/v1/rent-info/filters") -> MockResponse().setBody(FILTERS)
                    path.startsWith("/v1/rent-info") -> MockResponse().setBody("""{"faq":[],"features":[]}""")
                    // Placed before both search branches, so while carsDown is set the cars search
                    // fails for any region.
                    path.startsWith("/v1/cars/configurations/search") && carsDown -> MockResponse().setResponseCode(500)
                    // The "kzn" branch must come before the general search branch, which would
                    // otherwise answer every region with car 12.
                    path.startsWith("/v1/cars/configurations/search?regionCode=kzn") -> MockResponse().setBody(car(21, "Kia Rio"))
                    path.startsWith("/v1/cars/configurations/search") -> MockResponse().setBody(car(12, "Haval Jolion"))
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        start()
    }
    private val commands = CopyOnWriteArrayList<RentsLongMainCommands>()

    /**
     * Lazy, so a test can set the failure flags before the first access creates the model and
     * starts its first load.
     */
    private val model by lazy {
        val context = RuntimeEnvironment.getApplication()
        val urls = object : ApiUrlProvider {
            // Relative paths from payloads resolve onto this server; the same provider is given to
            // UrlSerializer and to UiBlockActionMapper.
            override fun resolveUrl(url: String?) = server.url(url.orEmpty()).toString()
            override fun getBffServiceUrl(bffServiceName: String) = server.url("/").toString()
            override val bffUrl = server.url("/").toString()
            override val apiUrl = server.url("/").toString()
        }
        val json = Json {
            ignoreUnknownKeys = true
            explicitNulls = false
            serializersModule = SerializersModule { contextual(Url::class, UrlSerializer(urls)) }
        }
        val api = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(json.asConverterFactory("application/json; charset=utf-8".toMediaType()))
            .build()
            .create(LongRentApi::class.java)
        val resources = ResourceManagerImpl(context)
        val filterRepository = FilterRepository(api, InMemoryCache())
        val regionInteractor = RegionInteractorImpl(filterRepository, noProfile, resources)
        val cityManager = CityManager(regionInteractor)
        // Toasts are dropped, since no test here checks them.
        val toasts = object : ToastManager {
            override fun show(uiData: ToastUiData, autoDismissDelay: Long) = Unit
            override fun hide() = Unit
        }
        RentsLongMainViewModel(
            interactor = RentsLongMainInteractorImpl(
                filterRepository = filterRepository,
                rentInfoRepository = RentInfoRepository(api, InMemoryCache()),
                carsRepository = CarsRepository(api),
                regionInteractor = regionInteractor,
                cityManager = cityManager,
            ),
            uiHandler = RentsLongMainUiHandler(
                RentsLongMainMapper(CarConfigurationMapper(BadgeUiMapper()), FaqBlockMapper(), resources),
            ),
            analyticsSender = AnalyticsSender(
                analytics = object : Analytics {
                    // Analytics events are tracked nowhere and dropped.
                    override val name = "test"
                    override fun track(event: AnalyticEvent) = Unit
                },
                events = RentsLongEvents(),
            ),
            commonActionProcessor = RealScreenMappers(context).commonActionProcessor(toasts),
            uiBlockActionMapper = UiBlockActionMapper(ToastNotificationUiMapper(), urls, Gson()),
            cityManager = cityManager,
        ).also { model -> model.commands.onEach { commands += it }.launchIn(CoroutineScope(Dispatchers.Unconfined)) }
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `the first served region's cars load, a car opens there, and another city reloads only its cars`() {
        // Car 12 appears because the first served region, "spb", gets the general search reply.
        waitFor { cars() == listOf(12) }
        model.onAction(RentsLongMainScreenUiAction.OpenCar(12))
        // The open-car command carries the region that is shown, here "spb".
        assertEquals(RentsLongMainCommands.OpenCar(12, "spb"), commands.last())

        // The number of filters requests before the city changes; the assert below requires it to
        // stay the same.
        val filtersAsked = requests.count { it.startsWith("/v1/rent-info/filters") }
        model.onAction(RentsLongMainScreenUiAction.RegionSelected("kzn"))
        waitFor { cars() == listOf(21) }
        assertTrue(requests.any { it.startsWith("/v1/cars/configurations/search?regionCode=kzn") })
        assertEquals(filtersAsked, requests.count { it.startsWith("/v1/rent-info/filters") })
        model.onAction(RentsLongMainScreenUiAction.OpenCar(21))
        assertEquals(RentsLongMainCommands.OpenCar(21, "kzn"), commands.last())

        // The cars fail to load: only the list shows the error, and reloading brings them back.
        carsDown = true
        // With the cars search failing, a reload turns only the car list into Error; carList still
        // reads it from a Content state.
        model.onAction(RentsLongMainScreenUiAction.ReloadCars)
        waitFor { carList() == CarsListUiData.Error }
        carsDown = false
        model.onAction(RentsLongMainScreenUiAction.ReloadCars)
        // Clearing the flag and reloading again brings back "kzn"'s car 21.
        waitFor { cars() == listOf(21) }
    }

    @Test
    fun `a failed first load shows the error screen, and a refresh loads the catalog`() {
        // Set before the first access to model, so the very first load fails.
        down = true
        // This bare read forces the lazy model to be created and start loading.
        model
        waitFor { model.state.value is LayoutMainScreenUiData.Error }

        down = false
        model.onAction(RentsLongMainScreenUiAction.RefreshScreenData)
        waitFor { cars() == listOf(12) }
    }

    /**
     * Null unless the screen is in its Content state.
     */
    private fun carList() = (model.state.value as? LayoutMainScreenUiData.Content)?.sheetContentUiData?.carList

    /**
     * The ids of the shown cars, or null while the list is not in its Data state.
     */
    private fun cars() = (carList() as? CarsListUiData.Data)?.cars?.map { it.id }

    /**
     * Polls every 20 ms for up to 10 seconds of real time, running the main looper's posted work
     * each round; on timeout check throws IllegalStateException("timed out").
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * The non-suspending getters answer with nothing, and the members that throw error("not used")
     * fail the test if they are ever reached.
     */
    private val noProfile = object : GetProfileInteractor {
        override suspend fun fetchProfile(): Profile = error("not used")
        override fun isDenied() = false
        override fun observeProfile() = error("not used")
        override suspend fun getActualProfile(init: Boolean?): Profile = error("not used")
        override fun getUserName() = ""
        override fun getUserData(): UserData? = null
        override fun getCachedUserData(): CachedUserData? = null
        override fun getProfile(): Profile? = null
    }

    /**
     * Internal so that RentsLongJobsTest can reuse FILTERS and car().
     */
    internal companion object {
        const val CALENDAR = """{"defaultDeliveryTime":"10:00","minDeliveryTime":"09:00",
            "minStartDateTime":"2026-12-15T10:00","maxStartDate":"2027-03-01","maxPeriodDays":90}"""
        /**
         * Two regions with no filter groups; "spb" comes first and so is the region the screen
         * selects.
         */
        const val FILTERS = """{"regionDetails":[
            {"region":{"code":"spb","title":"Saint Petersburg"},"calendar":$CALENDAR},
            {"region":{"code":"kzn","title":"Kazan"},"calendar":$CALENDAR}],
            "filters":[],"pools":[],"sortOptions":[{"title":"Cheaper first","field":"price","direction":"Asc"}]}"""

        /**
         * A search reply with one configuration of the given id and title; the dispatcher answers
         * "kzn" with car(21, "Kia Rio") and every other region with car(12, "Haval Jolion").
         */
        fun car(id: Int, title: String) = """{"configurations":[{"id":$id,"title":"$title","labels":[],"poolId":3,
            "price":{"daily":{"format":"from %s per day","value":"3 000"}},
            "imageUrl":"/img/car.png","filterValues":[],"sortValues":{"price":3000}}]}"""
    }
}
