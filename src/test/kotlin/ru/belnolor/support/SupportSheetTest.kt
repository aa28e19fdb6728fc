/*
 * Builds SupportViewModel by hand from the real SupportItemsInteractor, SupportUiDataMapper and
 * common action processor. Settings, profile, chat stats, analytics, rent and B2B status are
 * fakes. The test reads the sheet's header and rows from stateFlow, then clicks the first row.
 * Routes sent to the coordinator and commands from commandFlow go into the one list routed, so the
 * test checks their combined order. Analytics event names go into tracked. Both collectors are
 * launched before onInit and the click, so they are already listening when the route and the
 * command are sent.
 */
package ru.belnolor.support

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.app_config.domain.interactor.AppValuesStorage
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.list_item_big.delegate.ListItemBigUiData
import ru.belnolor.fos_api.stats.ChatStats
import ru.belnolor.fos_api.stats.ChatStatsObserver
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.interactor.profile.IsUserB2bStatusInteractor
import ru.belnolor.settings.domain.repo.ProfileRepo
import ru.belnolor.support.data.analytics.SupportEvents
import ru.belnolor.support.data.interactor.SupportItemsInteractor
import ru.belnolor.support.navigation.SupportPath
import ru.belnolor.support.navigation.SupportStartParams
import ru.belnolor.support.presentation.SupportViewModel
import ru.belnolor.support.presentation.mapper.SupportUiDataMapper
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The support sheet (SupportFragment's view model): its rows, and a tap on one of them. */
@RunWith(RobolectricTestRunner::class)
class SupportSheetTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * With Dispatchers.Unconfined, a launched collector runs on the calling thread until it first
     * suspends. When it resumes, it runs on the thread that resumed it. A value sent during
     * onItemClick is therefore appended before the call returns, and the asserts can read it
     * without idling the looper.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val coordinator = CoordinatorImpl<SupportPath>()
    /**
     * Holds both SupportPath values from the coordinator and view commands from commandFlow, in
     * the order they arrive.
     */
    private val routed = mutableListOf<Any>()
    private val tracked = mutableListOf<String>()

    private val values = object : AppValuesStorage {
        override var configVersion: Int? = null
        override var configData: String? = null
        override var isUpdateRequired = false
        override var apiHost: String? = null
        override var updateUrl: String? = null
        override val supportPhone2: String? = null
        override var privacyUrl: String? = null
        override var language: String? = null
        // With calls allowed, the phone row comes first. supportPhone is the number the Dialer
        // route is expected to carry.
        override var isCallAllowed = true
        override var supportPhone = "+70000000000"
        override var idFaqCloseManually = ""
        override var idFaqBonuses = ""
        override var deleteCategoryId = ""
        override var deleteSubCategoryId = ""
        override var deleteTitle = ""
        override var maxMapOptionIcons: Int? = null
    }

    /**
     * The constructor arguments are positional, so their order has to follow SupportViewModel's
     * parameter list.
     */
    private val viewModel = SupportViewModel(
        CoroutineRunner(DispatchersProviderImpl()),
        SupportStartParams(SupportStartParams.Source.MENU),
        SupportItemsInteractor(
            values,
            object : ProfileRepo {
                // getProfile and observeProfile give null and the suspend fetches throw, so the
                // sheet is built for a user with no profile.
                override fun getProfile(): Profile? = null
                override fun observeProfile(): Flow<Profile?> = flowOf(null)
                override suspend fun getActualProfile(init: Boolean?): Profile = error("no profile")
                override suspend fun refreshProfile(): Profile = error("no profile")
            },
            object : ChatStatsObserver {
                // No chat statistics: the flow completes empty and get reports zero.
                override fun statsFlow(): Flow<ChatStats> = emptyFlow()
                override fun get() = ChatStats(0)
            },
        ),
        SupportUiDataMapper(ResourceManagerImpl(app)),
        coordinator,
        object : Analytics {
            override val name = "test"
            // Only the event's name is kept; the test checks that one click produces exactly one
            // event.
            override fun track(event: AnalyticEvent) {
                tracked += event.name
            }
        },
        SupportEvents(object : RentObserver {
            // The rent observer reports no current, active or last rent to SupportEvents.
            override val rentFlow = flowOf<Rent?>(null)
            override suspend fun fetchCurrentRent(): Rent? = null
            override fun getCurrentRent(): Rent? = null
            override fun isRentActive() = false
            override fun getLastRent(): Rent? = null
        }),
        RealScreenMappers(app).commonActionProcessor(ToastManagerImpl()),
        object : IsUserB2bStatusInteractor {
            // A non-B2B user, the case the expected rows are written for.
            override fun isUserB2b() = false
        },
    )

    /**
     * Cancels both collectors launched into scope so they stop when the test ends.
     */
    @After
    fun tearDown() = scope.cancel()

    @Test
    fun `the sheet offers the phone, the help desk and the FAQ, and a tap on the phone dials it and closes`() {
        // subscribe returns a flow of routes, and launchIn starts collecting it at once in the
        // unconfined scope.
        coordinator.subscribe { routed += it }.launchIn(scope)
        viewModel.commandFlow.onEach { routed += it }.launchIn(scope)
        // The test reads stateFlow.value right after this call, with no idling, so the header and
        // rows must be in place once onInit returns.
        viewModel.onInit()

        val state = viewModel.stateFlow.value
        // The cast to BottomSheetHeaderText.Value throws if the title has another form. The text
        // comes from the app's resources through ResourceManagerImpl.
        assertEquals("Support", (state.headerData.title as BottomSheetHeaderText.Value).text.value)
        // Only ListItemBigUiData entries count as rows; any other content blocks in contentUiData
        // are skipped.
        val rows = state.contentUiData.filterIsInstance<ListItemBigUiData>()
        assertEquals(
            listOf("Call us", "Write to us", "Questions and answers"),
            rows.map { it.listItemBigData.titlePrimary.value },
        )

        // The first row is the call row. The !! fails the test if that row has no click data.
        viewModel.onItemClick(rows.first().clickData!!)

        // Expected order: the coordinator's Dialer route with the configured number, then the view
        // model's Close command.
        assertEquals(listOf(SupportPath.Dialer("+70000000000"), DeliSheetViewCommand.Close), routed)
        // Exactly one analytics event for the click.
        assertEquals(1, tracked.size)
    }
}
