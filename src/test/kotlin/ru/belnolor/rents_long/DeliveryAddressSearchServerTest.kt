/*
 * Runs the long-rent delivery address search view model against a local MockWebServer that answers
 * LongRentApi, while the suggestion and geocode APIs are in-process objects. The view model is
 * built lazily, on its first use inside a test, after that test has enqueued its responses.
 * Results the view model publishes through AddressSearchStateHolder are collected on the main
 * dispatcher into published, and rows are read from viewStateLiveData. Network answers arrive
 * asynchronously, so every check waits in idleUntil, which keeps idling Robolectric's main looper
 * until its condition holds or ten seconds pass.
 */
package ru.belnolor.rents_long

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import ru.belnolor.address.data.api.AddressApi
import ru.belnolor.address.data.api.GeocodeApi
import ru.belnolor.address.data.dto.GetAddressResponseDto
import ru.belnolor.address.data.dto.GetCoordinatesResponseDto
import ru.belnolor.address.data.dto.GetSuggestionsResponseDto
import ru.belnolor.address.data.interactor.AddressInfoInteractorImpl
import ru.belnolor.address.data.interactor.AddressSearchStateHolder
import ru.belnolor.address.data.interactor.GetAddressSuggestionsInteractorImpl
import ru.belnolor.address.data.mapper.AddressEntityMapper
import ru.belnolor.address.data.mapper.FavoriteTypeMapper
import ru.belnolor.address.data.mapper.SuggestionsEntityMapper
import ru.belnolor.address.data.repo.AddressRepoImpl
import ru.belnolor.address.data.repo.GeocodeRepoImpl
import ru.belnolor.address.domain.entity.AddressSearchResult
import ru.belnolor.address.navigation.AddressSearchPayload
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.common.data.mapper.CoordinatesDtoMapper
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.rents_long.data.network.api.LongRentApi
import ru.belnolor.rents_long.data.repository.address.RentsLongAddressRepository
import ru.belnolor.rents_long.domain.interactor.address.SearchAddressInteractorImpl
import ru.belnolor.rents_long.presentation.address.data.DeliveryZonesLoadError
import ru.belnolor.rents_long.presentation.address.search.RentsLongAddressSearchUiDataMapper
import ru.belnolor.rents_long.presentation.address.search.RentsLongAddressSearchViewModel
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProviderImpl

/**
 * The long-rent delivery address search: the region's delivery zones come from a rent service on
 * this machine and are listed with their price; picking one makes its centre the result; a failed
 * load shows the reload row, which asks again.
 */
@RunWith(RobolectricTestRunner::class)
class DeliveryAddressSearchServerTest {

    /**
     * Started as the test instance is created, so server.url("/") already has a port when the lazy
     * Retrofit builder reads it; each test gets its own server, shut down in tearDown.
     */
    private val server = MockWebServer().apply { start() }
    private val context = RuntimeEnvironment.getApplication()
    private val mappers = RealScreenMappers(context)
    /**
     * Passed to the view model as addressSearchPublisher and observed by the first test, so
     * whatever the view model publishes is read back from this same holder.
     */
    private val results = AddressSearchStateHolder()
    /**
     * Filled by the flow collector launched in the first test and compared as a whole against the
     * expected result list.
     */
    private val published = CopyOnWriteArrayList<AddressSearchResult>()
    /**
     * The main dispatcher goes through the main looper, so the collector only receives items when
     * idleUntil idles that looper; cancelled in tearDown so collection ends with the test.
     */
    private val collectScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Region code "msk" ends up in the request path /v1/regions/msk/delivery-zones, and the same
     * payload object must come back inside the Zone result.
     */
    private val payload = AddressSearchPayload.RentLongAddressSelect("msk")

    /**
     * Answers every suggestion request with an empty default response; no query is typed in these
     * tests.
     */
    private val addressApi = object : AddressApi {
        override suspend fun getSuggestions(params: Map<String, String>) = GetSuggestionsResponseDto()
    }

    /**
     * Any geocode call throws IllegalStateException; the zone result is built from the zone's
     * centre in the server answer, not from geocoding.
     */
    private val geocodeApi = object : GeocodeApi {
        override suspend fun getCoordinates(address: String): GetCoordinatesResponseDto = error("not asked")
        override suspend fun getAddress(lat: String, lon: String): GetAddressResponseDto = error("not asked")
    }

    /**
     * ignoreUnknownKeys lets the zone JSON carry fields the DTOs do not declare without failing
     * decoding; only the zone search goes to the server, everything else is wired to in-process
     * objects.
     */
    private val viewModel by lazy {
        val api = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(LongRentApi::class.java)
        val suggestionsMapper = SuggestionsEntityMapper(FavoriteTypeMapper())
        RentsLongAddressSearchViewModel(
            uiDataMapper = RentsLongAddressSearchUiDataMapper(mappers.resources),
            searchAddressInteractor = SearchAddressInteractorImpl(RentsLongAddressRepository(api)),
            getAddressSuggestionsInteractor = GetAddressSuggestionsInteractorImpl(AddressRepoImpl(addressApi, suggestionsMapper)),
            addressInfoInteractor = AddressInfoInteractorImpl(
                GeocodeRepoImpl(geocodeApi, AddressEntityMapper(CoordinatesDtoMapper()), CoordinatesDtoMapper())
            ),
            errorMapper = mappers.errorUiMapper,
            addressSearchPublisher = results,
            commonActionProcessor = mappers.commonActionProcessor(ToastManagerImpl()),
            dispatchersProvider = DispatchersProviderImpl(),
            coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
            startParams = AddressSearchStartParams(title = "Delivery address", inputHint = "Street", searchPayload = payload),
            savedStateHandle = SavedStateHandle(),
        )
    }

    @After
    fun tearDown() {
        // Stops the published collector before the server is shut down, so no collection outlives
        // the test.
        collectScope.cancel()
        server.shutdown()
    }

    /**
     * The current rows of the screen; it assumes the view model has already set a state, otherwise
     * the !! throws.
     */
    private fun list() = viewModel.viewStateLiveData.value!!.listUiData

    /**
     * Zone rows are the items inside ListItemGroupUiData groups; other entries such as
     * DeliveryZonesLoadError are dropped, so an error-only list yields no zones.
     */
    private fun zones() = list().filterIsInstance<ListItemGroupUiData>().flatMap { it.items }

    @Test
    fun `the region's zones are listed with their price and a picked zone's centre is the result`() {
        // Two zones, Centre priced "500 ₽" and North priced "900 ₽", each with an empty feature
        // list and its own centre point.
        server.enqueue(
            MockResponse().setBody(
                """{"zones":[
                  {"name":"Centre","geoJson":{"features":[]},"center":{"lat":55.75,"lon":37.61},"price":{"value":"500 ₽"}},
                  {"name":"North","geoJson":{"features":[]},"center":{"lat":55.86,"lon":37.55},"price":{"value":"900 ₽"}}
                ]}"""
            )
        )
        // Collection starts before any click, so the result published when a zone is picked is
        // caught.
        results.observeResults().onEach { published += it }.launchIn(collectScope)
        // An empty observer keeps viewStateLiveData active for the whole test.
        viewModel.viewStateLiveData.observeForever { }

        viewModel.onInit()
        idleUntil { zones().size == 2 }

        // takeRequest returns null after the 5 second timeout, so the !! fails the test if no
        // request was made; the path includes the payload's region code.
        assertEquals("/v1/regions/msk/delivery-zones", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        assertEquals(listOf("Centre", "North"), zones().map { it.leftConfiguration.title })
        // The price string is shown unchanged as the title of the row's right TextIcon
        // configuration.
        assertEquals(listOf("500 ₽", "900 ₽"), zones().map { (it.rightConfiguration as ListItemUiData.RightConfiguration.TextIcon).title })

        // Picks the second row, North, through the click data carried by its Click action.
        viewModel.onItemClick((zones()[1].uiAction as CommonUiActions.Click).clickData!!)
        idleUntil { published.isNotEmpty() }
        // Exactly one result: a Zone at North's centre, 55.86 and 37.55, with the start payload
        // attached.
        assertEquals(listOf<AddressSearchResult>(AddressSearchResult.Zone(LatLon(55.86, 37.55), payload)), published)
    }

    @Test
    fun `a failed load shows the reload row, which asks the service again`() {
        // MockWebServer answers in enqueue order: the first load gets the 500, the reload gets the
        // one-zone body.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(
            MockResponse().setBody(
                """{"zones":[{"name":"Centre","geoJson":{"features":[]},"center":{"lat":55.75,"lon":37.61},"price":{"value":"500 ₽"}}]}"""
            )
        )
        viewModel.viewStateLiveData.observeForever { }

        viewModel.onInit()
        idleUntil { list().contains(DeliveryZonesLoadError) }
        // After the failure the list holds the error row and nothing else.
        assertEquals(listOf<Any>(DeliveryZonesLoadError), list())
        assertTrue(zones().isEmpty())

        // The reload row is clicked by building its ClickData with this id directly; that sends
        // the second request.
        viewModel.onItemClick(ClickData("reload zones"))
        idleUntil { zones().size == 1 }
        // Two requests in all: the failed load and the reload.
        assertEquals(2, server.requestCount)
        assertEquals("Centre", zones().single().leftConfiguration.title)
    }

    /**
     * Each pass advances the main looper by 100 ms and sleeps 10 ms for the HTTP threads; at the
     * ten-second deadline it returns without failing, leaving the following assertions to fail,
     * and the final idle runs anything posted after the condition became true.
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
