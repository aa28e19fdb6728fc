/*
 * Drives FavoritesListViewModel as the list screen would, built by hand over a real
 * FavoriteAddressesRepo, an in-memory FavoritesApi, the app's resource and error mappers, and a
 * coordinator and analytics that only record. The view model's work finishes on other threads and
 * the main looper, so the tests read its LiveData state and pump the main looper with idleUntil
 * until the expected state shows. The first test walks through loading, edit mode, a cancelled
 * delete and an accepted delete in that order, and each step relies on the one before. The second
 * only opens the search and checks the path and the analytics it leaves.
 */
package ru.belnolor.favorites

import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.address.data.dto.AddressDto
import ru.belnolor.address.data.mapper.AddressDtoMapperImpl
import ru.belnolor.address.data.mapper.FavoriteTypeMapper
import ru.belnolor.address.domain.entity.FavoriteType
import ru.belnolor.address.navigation.AddressSearchPayload
import ru.belnolor.address.presentation.common.data.SpecialAddressUiData
import ru.belnolor.address.presentation.common.data.SpecialFavoriteItemUiData
import ru.belnolor.address.presentation.common.mapper.FavoriteSpecialAddressUiDataMapper
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.favorites.data.analytics.FavoritesEvents
import ru.belnolor.favorites.data.api.FavoritesApi
import ru.belnolor.favorites.data.dto.AddFavoriteAddressRequestDto
import ru.belnolor.favorites.data.dto.FavoriteAddressResponseDto
import ru.belnolor.favorites.data.dto.FavoriteAddressesResponse
import ru.belnolor.favorites.data.mapper.FavoriteAddressToDtoMapper
import ru.belnolor.favorites.data.mapper.FavoriteAddressToEntityMapper
import ru.belnolor.favorites.data.repo.FavoriteAddressesRepo
import ru.belnolor.favorites.navigation.FavoritesPath
import ru.belnolor.favorites.presentation.common.FavoriteAddressTitleMapper
import ru.belnolor.favorites.presentation.common.FavoriteAddressesUiDataMapper
import ru.belnolor.favorites.presentation.list.FavoritesListViewCommand
import ru.belnolor.favorites.presentation.list.FavoritesListViewModel
import ru.belnolor.favorites.presentation.list.data.SingleFavoriteItemUiData
import ru.belnolor.favorites.presentation.list.mapper.FavoriteDialogsMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/**
 * The favourite addresses list: home and work slots first, the other addresses below; edit mode
 * shows the delete icons, a confirmed delete asks the server and reloads, adding opens the search.
 */
@RunWith(RobolectricTestRunner::class)
class FavoritesListScreenTest {

    private val context = RuntimeEnvironment.getApplication()
    private val mappers = RealScreenMappers(context)
    /**
     * The fake api and the callbacks may run on dispatcher threads while the test thread reads, so
     * these records are copy-on-write lists.
     */
    private val deleted = CopyOnWriteArrayList<String>()
    private val paths = CopyOnWriteArrayList<FavoritesPath>()
    private val tracked = CopyOnWriteArrayList<AnalyticEvent>()

    private val api = object : FavoritesApi {
        // One HOME address (id "1") and one OTHER labelled "Gym" (id "2"), with no WORK, so the
        // work slot shows as empty.
        val saved = CopyOnWriteArrayList(
            listOf(
                AddressDto(id = "1", primary = "Tverskaya, 1", secondary = "Moscow", favoriteType = "HOME", lat = 55.7, lon = 37.6),
                AddressDto(id = "2", primary = "Lenina, 5", secondary = "Moscow", favoriteType = "OTHER", addressLabel = "Gym", lat = 55.8, lon = 37.5),
            )
        )

        override suspend fun fetchFavoriteAddresses() = FavoriteAddressesResponse(saved.toList())

        override suspend fun deleteFavoriteAddress(id: String): BaseResponse {
            // Recorded before removal so the test can check which id the delete asked for,
            // separately from the reload.
            deleted += id
            saved.removeAll { it.id == id }
            return BaseResponse()
        }

        // These tests never add; a call here fails the test.
        override suspend fun addFavoriteAddress(body: AddFavoriteAddressRequestDto): FavoriteAddressResponseDto = error("not asked")
    }

    /**
     * Built on first use inside a test, after every field above has been set.
     */
    private val viewModel by lazy {
        val typeMapper = FavoriteTypeMapper()
        val repo = FavoriteAddressesRepo(
            api, FavoriteAddressToEntityMapper(typeMapper, AddressDtoMapperImpl(typeMapper)), FavoriteAddressToDtoMapper()
        )
        // The same repo serves as both repo and eventObserver, so the view model hears the events
        // of the repo it calls.
        FavoritesListViewModel(
            repo = repo,
            eventObserver = repo,
            uiDataMapper = FavoriteAddressesUiDataMapper(FavoriteSpecialAddressUiDataMapper(mappers.resources)),
            coordinator = object : Coordinator<FavoritesPath> {
                // Every navigation is recorded; nothing is opened.
                override fun navigate(routingObject: FavoritesPath) {
                    paths += routingObject
                }
            },
            errorMapper = mappers.errorUiMapper,
            resourceManager = mappers.resources,
            dialogsMapper = FavoriteDialogsMapper(mappers.resources),
            titleMapper = FavoriteAddressTitleMapper(mappers.resources),
            analytics = object : Analytics {
                override val name = "test"
                // Every tracked event is recorded in order.
                override fun track(event: AnalyticEvent) {
                    tracked += event
                }
            },
            events = FavoritesEvents(),
            dispatchers = DispatchersProviderImpl(),
            coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
        )
    }

    /**
     * The !! means the state must already have a value; calling this before the view model has set
     * one throws.
     */
    private fun state() = viewModel.state.value!!

    /**
     * The rows below the home and work slot item, one per OTHER address.
     */
    private fun others() = state().addressItems.filterIsInstance<SingleFavoriteItemUiData>()

    @Test
    fun `the list shows home and work first, edit mode marks the rows, a confirmed delete reloads`() {
        val commands = mutableListOf<FavoritesListViewCommand>()
        // Collecting commands lets the test reach the dialog the view model asks to show.
        viewModel.commands.observeForever { commands += it }
        // An empty observer keeps the state LiveData active, so its value is updated.
        viewModel.state.observeForever { }

        viewModel.onInit()
        // onInit loads in the background; wait until loading has ended and rows exist.
        idleUntil { !state().loading && state().addressItems.isNotEmpty() }

        // The first row holds both slots together.
        val specials = (state().addressItems.first() as SpecialFavoriteItemUiData).specialsUiData
        assertEquals(listOf(FavoriteType.HOME, FavoriteType.WORK), specials.map { it.type })
        // HOME is filled from address "1"; WORK is empty because nothing WORK was saved.
        assertTrue(specials[0] is SpecialAddressUiData.Filled)
        assertTrue(specials[1] is SpecialAddressUiData.Empty)
        // An OTHER row is titled with its label.
        assertEquals(listOf("Gym"), others().map { it.title })
        assertEquals(context.getString(R.string.favorites_list_edit), state().toolbarAction)

        // One toggle makes the state and every row editable and turns the toolbar action from edit
        // to done.
        viewModel.toggleEditMode()
        assertTrue(state().editable)
        assertTrue(others().single().editable)
        assertEquals(context.getString(R.string.favorites_list_done), state().toolbarAction)

        // Deleting asks first; only the dialog's accept button deletes.
        viewModel.showSpecialAddressDialog(others().single().payload)
        // The delete request shows a confirmation dialog rather than deleting.
        val dialog = commands.last() as FavoritesListViewCommand.ShowDialog
        // The click is told apart by its id; "cancel" must not reach the server.
        dialog.clickAction(ClickData("cancel"))
        // Runs what the click queued on the main looper before checking that nothing was deleted.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(deleted.isEmpty())

        dialog.clickAction(ClickData("accept"))
        // Deleting and reloading are both asynchronous: wait for the server call, the reloaded
        // empty rows and the end of loading together.
        idleUntil { deleted.isNotEmpty() && others().isEmpty() && !state().loading }
        // Only id "2", the Gym address, was asked for.
        assertEquals(listOf("2"), deleted)
        assertTrue(others().isEmpty())
    }

    @Test
    fun `adding an address opens the search for that kind of favourite`() {
        // Needs no load first; the path and the event come straight from this call.
        viewModel.openAddressSearch(FavoriteType.OTHER)

        val search = paths.single() as FavoritesPath.AddressSearch
        // The search carries the favourite type it was opened for, so the chosen address is saved
        // as OTHER.
        assertEquals(AddressSearchPayload.FavoriteAddressSelect(FavoriteType.OTHER), search.params.searchPayload)
        assertEquals(context.getString(R.string.favorites_address_search_hint), search.params.inputHint)
        // Exactly one analytic event per opening.
        assertEquals(1, tracked.size)
    }

    /**
     * Polls up to 10 seconds of real time: each round moves the main looper clock on by 100 ms and
     * sleeps 10 ms so background threads can post their results. It returns silently on timeout
     * and leaves the failure to the assertions that follow, then runs whatever is still queued.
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
