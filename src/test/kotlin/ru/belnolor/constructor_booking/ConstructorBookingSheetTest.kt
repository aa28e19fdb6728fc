/*
 * Exercises the booking package sheet's view model under Robolectric against a MockWebServer,
 * using real Retrofit, a Gson that knows blocks, constructor option groups and actions, and shared
 * mappers. openSheet builds the whole chain fresh for each test: api, repo, data and UI mappers,
 * the option and prolong state holders, and an analytics sink that records into tracked. Each test
 * queues server responses, calls onInit, drives clicks through onItemClick or error actions, and
 * waits with idleUntil while collectors on the main dispatcher gather commandFlow or prolong
 * values. Collectors are cancelled at the end of each test, and the server shuts down in tearDown.
 */
package ru.belnolor.constructor_booking

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.app.utils.GsonFieldSerializer
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.data.mapper.DetailsDtoMapper
import ru.belnolor.components.data.mapper.HeaderDtoMapper
import ru.belnolor.components.data.mapper.InfoTopicDtoMapper
import ru.belnolor.components.data.mapper.SizeDtoMapper
import ru.belnolor.components.di.CommonActionsAdapterProvider
import ru.belnolor.components.di.CommonTypedItemsAdapterProvider
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.constructor.data.ConstructorItemsAdapterProvider
import ru.belnolor.constructor.data.mapper.ConstructorOptionGroupDtoMapper
import ru.belnolor.constructor.presentation.data.ConstructorSectionUiData
import ru.belnolor.constructor.presentation.mapper.ConstructorOptionsUiDataMapper
import ru.belnolor.constructor_booking.data.analytics.ConstructorBookingEvents
import ru.belnolor.constructor_booking.data.api.ConstructorBookingApi
import ru.belnolor.constructor_booking.data.interactor.ConstructorBookingProlongStateHolder
import ru.belnolor.constructor_booking.data.interactor.ConstructorBookingSelectedOptionStateHolder
import ru.belnolor.constructor_booking.data.repo.ConstructorBookingRepo
import ru.belnolor.constructor_booking.navigation.params.ConstructorBookingStartParams
import ru.belnolor.constructor_booking.presentation.ConstructorBookingViewModel
import ru.belnolor.constructor_booking.presentation.data.ConstructorBookingStubUiData
import ru.belnolor.constructor_booking.presentation.mapper.ConstructorBookingDataMapper
import ru.belnolor.constructor_booking.presentation.mapper.ConstructorBookingUiDataMapper
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.design_system.components.chip_64.delegate.Chip64UiData
import ru.belnolor.details.data.interactor.DetailsActionStateHolder
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData

/**
 * The booking package sheet (opened from the booking screen): it loads the packages from the
 * server, the user picks one and extends the booking with it.
 */
@RunWith(RobolectricTestRunner::class)
class ConstructorBookingSheetTest {

    /**
     * The Robolectric application context feeds RealScreenMappers and the module mapper fixture.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val mappers = RealScreenMappers(context)
    /**
     * Started on construction; JUnit's per-test instance gives each test a fresh server and queue.
     */
    private val server = MockWebServer().apply { start() }

    /** The network Gson: shared blocks, the constructor's option groups and the server's actions. */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(CommonTypedItemsAdapterProvider.typedItemsAdapterFactory)
        .registerTypeAdapterFactory(ConstructorItemsAdapterProvider.createAdapterFactory())
        .registerTypeAdapterFactory(CommonActionsAdapterProvider.getActionsAdapterFactory())
        .create()

    /**
     * Handed to the view model as optionPublisher; the tests do not observe it.
     */
    private val options = ConstructorBookingSelectedOptionStateHolder()
    /**
     * Handed to the view model as prolongPublisher; the first test observes it to see whether the
     * booking was extended.
     */
    private val prolongs = ConstructorBookingProlongStateHolder()
    /**
     * Filled only by the analytics stub's track, so its size is the number of events the sheet
     * sent.
     */
    private val tracked = mutableListOf<AnalyticEvent>()

    private fun openSheet(): ConstructorBookingViewModel {
        val api = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create(gson)).build()
            .create(ConstructorBookingApi::class.java)
        // Only the state holders, the analytics stub and the server are shared with the test;
        // everything else is built fresh for each sheet.
        return ConstructorBookingViewModel(
            coroutineRunner = PaymentsFixtures.coroutineRunner(),
            dispatchers = PaymentsFixtures.mainDispatchers,
            repo = ConstructorBookingRepo(api, GsonFieldSerializer(gson)),
            startParams = ConstructorBookingStartParams(),
            uiDataMapper = ConstructorBookingUiDataMapper(
                BottomSheetHeaderUiDataMapper(),
                ConstructorOptionsUiDataMapper(BadgeUiMapper()),
                mappers.commonUiBlockMapper,
                mappers.actionButtonMapper,
            ),
            dataMapper = ConstructorBookingDataMapper(
                gson,
                DetailsDtoMapper(InfoTopicDtoMapper(), HeaderDtoMapper(SizeDtoMapper())),
                PaymentsFixtures.moduleDtoMapper(context, gson),
                mappers.buttonDtoMapper,
                ConstructorOptionGroupDtoMapper(BadgeDtoMapper(gson, Json)),
            ),
            errorUiMapper = mappers.errorUiMapper,
            optionPublisher = options,
            prolongPublisher = prolongs,
            detailsActionObserver = DetailsActionStateHolder(MutableSharedFlow(extraBufferCapacity = 8)),
            commonActionProcessor = mappers.commonActionProcessor(ToastManagerImpl()),
            analytics = object : Analytics {
                // The stub's name only has to satisfy the interface.
                override val name = "test"

                // Records each event instead of sending it anywhere.
                override fun track(event: AnalyticEvent) {
                    tracked += event
                }
            },
            events = ConstructorBookingEvents(),
        )
    }

    /**
     * p1 arrives already selected, so it is the package sent when nothing is tapped; the button's
     * action id matches the Ok action the tests click by hand.
     */
    private val packages = """
        {"details": {"title": "Booking packages",
          "modules": [{"type": "tariffOptionGroup", "title": "Free waiting", "options": [[
            {"id": "p1", "isSelected": true, "title": "15 min", "subtitle": "free"},
            {"id": "p2", "isSelected": false, "title": "30 min", "subtitle": "90", "updateTitle": "Waiting 30 min"}]]}],
          "buttons": [{"title": "Extend", "action": {"type": "ok", "actionId": "addExtraBookingPackage"}}]}}
    """.trimIndent()

    /**
     * No Koin is started here, so only the server needs shutting down.
     */
    @After
    fun tearDown() = server.shutdown()

    /**
     * Up to 300 rounds of draining the main looper, checking, then sleeping 10 ms, about 3 s in
     * total; what names the awaited state in the failure message.
     */
    private fun idleUntil(what: String, check: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * single() fails unless the content holds exactly one option section.
     */
    private fun ConstructorBookingViewModel.section() =
        stateFlow.value.contentUiData.filterIsInstance<ConstructorSectionUiData>().single()

    /**
     * Flattens the section's rows and picks the chip with this id; single throws if none or more
     * than one match.
     */
    private fun ConstructorBookingViewModel.chip(id: String) =
        section().rowsUiData.flatMap { it.items }.filterIsInstance<Chip64UiData>().single { it.id == id }

    @Test
    fun `the chosen package extends the booking and the sheet closes`() {
        // Queued in order: the package list, then an empty object as the extension reply.
        server.enqueue(MockResponse().setBody(packages))
        server.enqueue(MockResponse().setBody("{}"))
        val sheet = openSheet()
        val commands = mutableListOf<DeliSheetViewCommand>()
        // Collectors run on the main dispatcher, so they advance only while idleUntil drains the
        // looper.
        val collector = CoroutineScope(Dispatchers.Main).launch { sheet.commandFlow.collect { commands += it } }
        val extended = mutableListOf<Boolean?>()
        val prolongCollector = CoroutineScope(Dispatchers.Main).launch { prolongs.observeProlong().collect { extended += it } }

        sheet.onInit()
        idleUntil("the packages") { sheet.stateFlow.value.contentUiData.any { it is ConstructorSectionUiData } }
        // The first request is the package load.
        assertEquals("/api/v1/tariff/prolong-booking/confirmation", server.takeRequest().path)
        // The server's isSelected flag decides the initial selection.
        assertTrue(sheet.chip("p1").chip64Data.selected)

        // Tapping the second package selects it (and tracks the choice).
        sheet.onItemClick(sheet.chip("p2").clickData!!)
        idleUntil("the selection") { sheet.chip("p2").chip64Data.selected }
        // The choice is the only event tracked so far, so loading the sheet tracked nothing.
        assertEquals(1, tracked.size)

        // The sheet has exactly one action button, built from the server's Extend button.
        val extend = sheet.stateFlow.value.buttonsUiData.filterIsInstance<ActionButtonWidgetUiData>().single()
        // The click pairs the button's id with an Ok action carrying the server's actionId, as a
        // tap on Extend would.
        sheet.onItemClick(ClickData(extend.id, ru.belnolor.common.domain.entity.UiBlockAction.Ok(actionId = "addExtraBookingPackage")))
        idleUntil("the close") { commands.contains(DeliSheetViewCommand.Close) }

        // The package load was already taken, so this is the extension request.
        val request = server.takeRequest()
        assertEquals("/api/v1/car-reserve-prolong", request.path)
        // The package picked by hand, p2, is sent instead of the server's default p1.
        assertEquals("p2", JSONObject(request.body.readUtf8()).getString("bookingPackageId"))
        // Exactly one true reached the collector: the extension was published once and nothing
        // else was.
        assertEquals(listOf<Boolean?>(true), extended)
        collector.cancel()
        prolongCollector.cancel()
    }

    @Test
    fun `a refused extension shows the error, retry sends it again, and dismissing it closes the sheet`() {
        // After the package list, both the extension and its retry fail with 500.
        server.enqueue(MockResponse().setBody(packages))
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setResponseCode(500))
        val sheet = openSheet()
        val commands = mutableListOf<DeliSheetViewCommand>()
        val collector = CoroutineScope(Dispatchers.Main).launch { sheet.commandFlow.collect { commands += it } }

        sheet.onInit()
        idleUntil("the packages") { sheet.stateFlow.value.contentUiData.any { it is ConstructorSectionUiData } }
        val extend = sheet.stateFlow.value.buttonsUiData.filterIsInstance<ActionButtonWidgetUiData>().single()
        sheet.onItemClick(ClickData(extend.id, ru.belnolor.common.domain.entity.UiBlockAction.Ok(actionId = "addExtraBookingPackage")))
        idleUntil("the error") { commands.any { it is DeliSheetViewCommand.ShowError } }
        // Nothing was chosen by hand, so the package the server marked is sent.
        server.takeRequest()
        assertEquals("p1", JSONObject(server.takeRequest().body.readUtf8()).getString("bookingPackageId"))

        val error = commands.filterIsInstance<DeliSheetViewCommand.ShowError>().single()
        // Retry sends the extension again and gets the second queued 500.
        error.onActionClick("retry")
        idleUntil("the second error") { commands.filterIsInstance<DeliSheetViewCommand.ShowError>().size == 2 }
        assertEquals("/api/v1/car-reserve-prolong", server.takeRequest().path)
        // A failed extension leaves the sheet open, even after the retry also fails.
        assertTrue(DeliSheetViewCommand.Close !in commands)

        // The error sheet's plain dismiss arrives as an empty ClickData: the sheet closes.
        commands.filterIsInstance<DeliSheetViewCommand.ShowError>().last().dismissAction!!.invoke(ClickData())
        // Only the dismiss, not the failures, closes the sheet.
        idleUntil("the close") { commands.contains(DeliSheetViewCommand.Close) }
        collector.cancel()
    }

    @Test
    fun `a failed load of the packages shows the error stub, not an endless loader`() {
        // Only a failure is queued, so the package load is the sole request.
        server.enqueue(MockResponse().setResponseCode(500))
        val sheet = openSheet()
        val commands = mutableListOf<DeliSheetViewCommand>()
        val collector = CoroutineScope(Dispatchers.Main).launch { sheet.commandFlow.collect { commands += it } }

        sheet.onInit()
        idleUntil("the error") { commands.any { it is DeliSheetViewCommand.ShowError } }
        // After the failure the content is exactly one stub with its loader turned off.
        assertEquals(listOf(ConstructorBookingStubUiData(loader = false)), sheet.stateFlow.value.contentUiData)
        collector.cancel()
    }
}
