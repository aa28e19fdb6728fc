/*
 * Assembles AddressSearchViewModel by hand around fake address and geocode APIs that record what
 * they are asked, plus a real AddressSearchStateHolder whose published results are collected. The
 * test observes the view model's LiveData, calls onInit, types and clicks rows, and waits with
 * idleUntil between steps for the coroutine work to land. Rows are the OldListItemUiData entries
 * of the current view state. The three suggestions cover a street, a house with coordinates and a
 * house without them.
 */
package ru.belnolor.address

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import ru.belnolor.address.data.api.AddressApi
import ru.belnolor.address.data.api.GeocodeApi
import ru.belnolor.address.data.dto.AddressDto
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
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.presentation.search.AddressSearchViewCommand
import ru.belnolor.address.presentation.search.AddressSearchViewModel
import ru.belnolor.address.presentation.search.mapper.AddressSearchUiDataMapper
import ru.belnolor.common.data.dto.LatLonDto
import ru.belnolor.common.data.mapper.CoordinatesDtoMapper
import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The address search sheet: typed text asks the server for addresses, a picked one is the result. */
@RunWith(RobolectricTestRunner::class)
class AddressSearchScreenTest {

    private val context = RuntimeEnvironment.getApplication()
    private val mappers = RealScreenMappers(context)
    /**
     * Each suggestions query in call order, null when the map has no query key.
     */
    private val queries = mutableListOf<String?>()
    private val geocoded = mutableListOf<String>()

    private val addressApi = object : AddressApi {
        override suspend fun getSuggestions(params: Map<String, String>): GetSuggestionsResponseDto {
            queries += params["query"]
            // A blank or absent query gets an empty list, which is the state right after onInit.
            if (params["query"].isNullOrBlank()) return GetSuggestionsResponseDto()
            return GetSuggestionsResponseDto(
                suggestions = listOf(
                    AddressDto(primary = "Tverskaya", secondary = "Moscow", final = false),
                    AddressDto(primary = "Tverskaya, 1", secondary = "Moscow", final = true, lat = 55.757, lon = 37.615),
                    AddressDto(primary = "Tverskaya, 7", secondary = "Moscow", final = true),
                )
            )
        }
    }

    private val geocodeApi = object : GeocodeApi {
        override suspend fun getCoordinates(address: String): GetCoordinatesResponseDto {
            geocoded += address
            // Every address geocodes to the same point, different from the suggestion's own
            // coordinates, so the test can tell which source was used.
            return GetCoordinatesResponseDto(LatLonDto(55.76, 37.61))
        }

        // A call throws IllegalStateException and fails the test.
        override suspend fun getAddress(lat: String, lon: String): GetAddressResponseDto = error("not asked")
    }

    private val results = AddressSearchStateHolder()
    private val published = mutableListOf<AddressSearchResult>()
    /**
     * SupervisorJob keeps one failed child from cancelling the scope's other children; the scope
     * is cancelled after each test.
     */
    private val collectScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val suggestionsMapper = SuggestionsEntityMapper(FavoriteTypeMapper())

    private val viewModel = AddressSearchViewModel(
        uiDataMapper = AddressSearchUiDataMapper(suggestionsMapper, mappers.resources),
        getAddressSuggestionsInteractor = GetAddressSuggestionsInteractorImpl(AddressRepoImpl(addressApi, suggestionsMapper)),
        addressInfoInteractor = AddressInfoInteractorImpl(
            GeocodeRepoImpl(geocodeApi, AddressEntityMapper(CoordinatesDtoMapper()), CoordinatesDtoMapper())
        ),
        errorMapper = mappers.errorUiMapper,
        addressSearchPublisher = results,
        commonActionProcessor = mappers.commonActionProcessor(ToastManagerImpl()),
        dispatchersProvider = DispatchersProviderImpl(),
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
        params = AddressSearchStartParams(title = "Where to?", inputHint = "Street or place"),
        savedStateHandle = SavedStateHandle(),
    )

    @After
    fun tearDown() = collectScope.cancel()

    /**
     * Entries that are not list items are skipped, and the !! fails if no state has been posted
     * yet.
     */
    private fun rows() = viewModel.viewStateLiveData.value!!.listUiData.filterIsInstance<OldListItemUiData>()

    @Test
    fun `typed text lists the addresses, a street goes back into the input, a house is the result`() {
        results.observeResults().onEach { published += it }.launchIn(collectScope)
        val commands = mutableListOf<AddressSearchViewCommand>()
        viewModel.commandEvent.observeForever { commands += it }
        viewModel.viewStateLiveData.observeForever { }

        viewModel.onInit()
        // Waits for the first, empty-query request and for the loader to clear, so the empty list
        // is the settled one.
        idleUntil { queries.isNotEmpty() && !viewModel.viewStateLiveData.value!!.loader }
        assertTrue(rows().isEmpty())

        viewModel.onInputChanged("Tver")
        // Three rows means the answer for "Tver" has been mapped.
        idleUntil { rows().size == 3 }
        // Typing sends a new request, after the empty one from onInit.
        assertEquals(listOf<String?>("", "Tver"), queries)
        assertEquals("Tverskaya", rows()[0].baseData.title.text.value.toString())
        assertEquals("Moscow", rows()[0].baseData.subTitle.text.value.toString())

        // A street is not an address yet: its name goes back into the input for more typing.
        viewModel.onItemClick(rows()[0].clickData!!)
        // The injected text ends with a space after the street name.
        assertEquals(AddressSearchViewCommand.InjectInput("Tverskaya "), commands.last())

        // A house with coordinates is the result at once.
        viewModel.onItemClick(rows()[1].clickData!!)
        idleUntil { published.isNotEmpty() }
        assertEquals(listOf<AddressSearchResult>(AddressSearchResult.Address(LatLon(55.757, 37.615), null)), published)
        // After the result is published, the latest command tells the sheet to hide.
        assertEquals(AddressSearchViewCommand.Hide, commands.last())

        // A house without them is found on the map by its full address first.
        viewModel.onItemClick(rows()[2].clickData!!)
        // Waits for the second result, which comes only after the geocode call returns.
        idleUntil { published.size == 2 }
        // The full address sent for geocoding is the primary and secondary text joined with a
        // comma and a space.
        assertEquals(listOf("Tverskaya, 7, Moscow"), geocoded)
        // The published point is the geocoder's, not anything from the suggestion.
        assertEquals(AddressSearchResult.Address(LatLon(55.76, 37.61), null), published.last())
    }

    private fun idleUntil(done: () -> Boolean) {
        // Gives up after ten seconds without failing; the asserts after the wait report what went
        // wrong.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // Advances the main looper's clock by 100 ms and runs what is due, so posted and
            // delayed tasks can fire.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            // The short sleep lets background threads deliver their results to the main looper.
            Thread.sleep(10)
        }
        // A final idle runs whatever was posted after the last check, whether the wait succeeded
        // or timed out.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
