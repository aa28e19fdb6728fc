/*
 * Runs the long-term rent catalog's data layer against a local MockWebServer, with the real
 * Retrofit LongRentApi, the repositories, RegionInteractorImpl, CityManager and
 * RentsLongMainInteractorImpl. The server's dispatcher answers three path prefixes with fixed JSON
 * and records every path it is asked for. The tests then check what refresh and selectRegion put
 * into the interactor's state, and which requests they send. The filter repository and its cache
 * are shared by the region interactor and the main interactor, so filters loaded once are seen by
 * both.
 */
package ru.belnolor.rents_long

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.core_network.serializer.UrlSerializer
import ru.belnolor.rents_long.data.network.api.LongRentApi
import ru.belnolor.rents_long.data.repository.cars.CarsRepository
import ru.belnolor.rents_long.data.repository.filter.FilterRepository
import ru.belnolor.rents_long.data.repository.rent_info.RentInfoRepository
import ru.belnolor.rents_long.domain.interactor.RegionInteractorImpl
import ru.belnolor.rents_long.domain.interactor.RentsLongMainInteractorImpl
import ru.belnolor.rents_long.presentation.common.manager.CityManager
import ru.belnolor.rents_long_api.domain.entity.common.CarPrice
import ru.belnolor.rents_long_api.domain.entity.filter.Filter
import ru.belnolor.rents_long_api.domain.entity.filter.Region
import ru.belnolor.settings.domain.entity.CachedUserData
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.domain.InMemoryCache

/** The long-term rent catalog against a long-rent service on this machine. */
@RunWith(RobolectricTestRunner::class)
class RentsLongCatalogServerTest {

    /**
     * Filled on the server's own thread, hence the lock on append; the tests read it only after
     * the suspending calls have returned.
     */
    private val requests = mutableListOf<String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path.orEmpty()
                synchronized(requests) { requests += path }
                return when {
                    // This branch must come before the plain rent-info one, because
                    // "/v1/rent-info" is also a prefix of the filters path.
                    path.startsWith("/v1/rent-info/filters") -> MockResponse().setBody(FILTERS)
                    path.startsWith("/v1/rent-info") -> MockResponse().setBody("""{"faq":[],"features":[]}""")
                    path.startsWith("/v1/cars/configurations/search") -> MockResponse().setBody(CARS)
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        // The server is started here, inside its own initializer, before the properties below read
        // its URL.
        start()
    }

    private val apiUrlProvider = object : ApiUrlProvider {
        // Turns a relative path from a payload, such as "/img/jolion.png", into a URL on this
        // server; the image assertion in the first test expects exactly that result.
        override fun resolveUrl(url: String?) = server.url(url.orEmpty()).toString()
        override fun getBffServiceUrl(bffServiceName: String) = server.url("/").toString()
        override val bffUrl = server.url("/").toString()
        override val apiUrl = server.url("/").toString()
    }
    /**
     * Unknown keys are skipped, and with explicitNulls off an absent nullable field such as the
     * car's period price decodes to null.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        // Url fields are decoded through UrlSerializer, which is given this test's URL provider.
        serializersModule = SerializersModule { contextual(Url::class, UrlSerializer(apiUrlProvider)) }
    }
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(json.asConverterFactory("application/json; charset=utf-8".toMediaType()))
        .build()
        .create(LongRentApi::class.java)

    /**
     * The non-suspending getters answer with nothing: null, false or an empty name. The other
     * members throw error("not used"), so the test fails if the code under test ever reaches them.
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
     * One repository with one cache is passed both to the region interactor and to the main
     * interactor; the second test relies on this when it expects no second filters request.
     */
    private val filterRepository = FilterRepository(api, InMemoryCache())
    private val regionInteractor = RegionInteractorImpl(
        filterRepository,
        noProfile,
        ResourceManagerImpl(RuntimeEnvironment.getApplication()),
    )
    private val cityManager = CityManager(regionInteractor)
    private val interactor = RentsLongMainInteractorImpl(
        filterRepository = filterRepository,
        rentInfoRepository = RentInfoRepository(api, InMemoryCache()),
        carsRepository = CarsRepository(api),
        regionInteractor = regionInteractor,
        cityManager = cityManager,
    )

    /**
     * JUnit makes a new instance for each test, so every test gets its own server, request list
     * and caches, and this stops that test's server.
     */
    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `the catalog loads the filters, the rent info and the cars of the first region`() = runBlocking {
        interactor.refresh()

        // first() takes the state that refresh left; assertSame then checks that getData returns
        // that same object.
        val data = interactor.observeState().first()
        assertSame(data, interactor.getData())
        // "spb" is selected because it is the first entry of regionDetails in FILTERS.
        assertEquals("spb", data.regionsInfo.selectedRegionCode)
        assertEquals(listOf(Region("spb", "Saint Petersburg"), Region("kzn", "Kazan")), data.regionsInfo.regions)
        assertEquals(90, data.regionsInfo.calendar.maxPeriodDays)
        assertNull(data.dateTimePeriod)
        // single fails unless exactly one cars request was sent, and the region code travels as a
        // query parameter.
        assertEquals("/v1/cars/configurations/search?regionCode=spb", requests.single { "cars" in it })

        val car = data.carConfigurations.carConfigurations.single()
        assertEquals("Haval Jolion", car.title)
        // The format "from %s per day" is split around %s into the prefix "from ", the value "3
        // 000" and the suffix " per day".
        assertEquals(CarPrice.FormattedValue("from ", "3 000", " per day"), car.price.daily)
        assertNull(car.price.period)
        assertEquals(server.url("/img/jolion.png").toString(), car.imageUrl.value)
        // The payload's filterValues entry {"id":7,"items":[1,4]} becomes a map from group 7 to
        // items 1 and 4.
        assertEquals(mapOf(Filter.GroupId(7) to listOf(Filter.Item.ItemId(1), Filter.Item.ItemId(4))), car.filterValues)
    }

    @Test
    fun `a chosen region reuses the cached filters and asks only for its cars`() = runBlocking {
        interactor.refresh()
        // Cleared after the first load, so only the requests that selectRegion sends are counted.
        requests.clear()

        interactor.selectRegion("kzn")

        // Only the cars search for "kzn" is sent; the filters and the rent info are not requested
        // again.
        assertEquals(listOf("/v1/cars/configurations/search?regionCode=kzn"), requests)
        assertEquals("kzn", interactor.getData()?.regionsInfo?.selectedRegionCode)
    }

    @Test
    fun `the region falls back to the first one served, and to Moscow before any filters`() = runBlocking {
        // Before any filters are loaded, both the region interactor and the city manager report
        // Moscow.
        assertEquals(Region("msk", "Moscow"), regionInteractor.getRegion())
        assertEquals(Region("msk", "Moscow"), cityManager.currentData.defaultRegion)

        // Loading the filters fills the shared cache, and the region then becomes the first one
        // served.
        filterRepository.getActualFilters()

        assertEquals(Region("spb", "Saint Petersburg"), regionInteractor.getRegion())
    }

    private companion object {
        /**
         * Both regions share this calendar, and its maxPeriodDays of 90 is the value the first
         * test checks.
         */
        const val CALENDAR = """{"defaultDeliveryTime":"10:00","minDeliveryTime":"09:00",
            "minStartDateTime":"2026-12-15T10:00","maxStartDate":"2027-03-01","maxPeriodDays":90}"""
        const val FILTERS = """{"regionDetails":[
            {"region":{"code":"spb","title":"Saint Petersburg"},"calendar":$CALENDAR},
            {"region":{"code":"kzn","title":"Kazan"},"calendar":$CALENDAR}],
            "filters":[{"id":7,"title":"Gearbox","items":[{"id":1,"title":"Automatic"},{"id":4,"title":"Manual"}]}],
            "pools":[],"sortOptions":[{"title":"Cheaper first","field":"price","direction":"Asc"}]}"""
        /**
         * One configuration, with a relative image path and one filter group, which the first test
         * traces into the mapped car.
         */
        const val CARS = """{"configurations":[{"id":12,"title":"Haval Jolion","labels":[],"poolId":3,
            "price":{"daily":{"format":"from %s per day","value":"3 000"}},
            "imageUrl":"/img/jolion.png","filterValues":[{"id":7,"items":[1,4]}],"sortValues":{"price":3000}}]}"""
    }
}
