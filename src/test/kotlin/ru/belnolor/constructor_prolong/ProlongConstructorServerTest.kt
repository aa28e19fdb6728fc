/*
 * Drives the prolong constructor's view model under Robolectric against a MockWebServer, using
 * real Retrofit, Gson and the shared constructor and action mappers. setUp must run first: it
 * starts Koin with the UI mapper, insurance, bonus and result-publisher bindings, and tearDown
 * stops Koin and shuts the server down. Each test queues JSON built by constructor(selected),
 * whose price and confirmation depend on the chosen option, then calls onInit and waits on
 * viewState. The tests then click chips, call publishResult, or act on the ShowError command from
 * commandFlow. Results published by the screen come back through the same
 * ConstructorResultInteractor that Koin hands out.
 */
package ru.belnolor.constructor_prolong

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.app.utils.GsonFieldSerializer
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.di.CommonActionsAdapterProvider
import ru.belnolor.components.di.CommonTypedItemsAdapterProvider
import ru.belnolor.components.error.UiError
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ComponentStateUiMapper
import ru.belnolor.components.view.widget.insurance.InsuranceWorker
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.constructor.data.ConstructorItemsAdapterProvider
import ru.belnolor.constructor.data.api.ConstructorApi
import ru.belnolor.constructor.data.interactor.ConstructorResultInteractor
import ru.belnolor.constructor.data.mapper.ConstructorDtoMapper
import ru.belnolor.constructor.data.mapper.ConstructorOptionGroupDtoMapper
import ru.belnolor.constructor.domain.entity.ConstructorResult
import ru.belnolor.constructor.domain.interactor.ConstructorResultPublisher
import ru.belnolor.constructor.presentation.data.ConstructorSectionUiData
import ru.belnolor.constructor.presentation.mapper.ConstructorOptionsUiDataMapper
import ru.belnolor.constructor.presentation.mapper.ConstructorUiDataMapper
import ru.belnolor.constructor_prolong.data.interactor.ProlongConstructorInteractor
import ru.belnolor.constructor_prolong.domain.entity.ProlongConstructorResult
import ru.belnolor.constructor_prolong.navigation.ProlongConstructorStartParams
import ru.belnolor.constructor_prolong.presentation.ProlongConstructorViewModel
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.design_system.components.chip_64.delegate.Chip64UiData
import ru.belnolor.insurance.data.interactor.InsuranceSelectionInteractor
import ru.belnolor.insurance.domain.interactor.InsuranceSelectionObserver
import ru.belnolor.insurance.navigation.InsuranceActionProcessor
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.wallet.domain.ProfileBonusUsageStateHolder
import ru.belnolor.wallet.domain.interactor.ProfileBonusUsageStatePublisher

/**
 * The prolong constructor (opened from the ride to extend the rent): its options come from the
 * server, a chosen option is sent back for a new price, and its button hands the tariff on.
 */
@RunWith(RobolectricTestRunner::class)
class ProlongConstructorServerTest {

    /**
     * The Robolectric application context feeds RealScreenMappers and the module mapper fixture.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val mappers = RealScreenMappers(context)
    /**
     * Started on construction; each test's fresh instance gets its own server and queue.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * The adapter factories let Gson decode blocks, constructor option groups and actions in the
     * server's JSON.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(CommonTypedItemsAdapterProvider.typedItemsAdapterFactory)
        .registerTypeAdapterFactory(ConstructorItemsAdapterProvider.createAdapterFactory())
        .registerTypeAdapterFactory(CommonActionsAdapterProvider.getActionsAdapterFactory())
        .create()
    /**
     * The view model's constructor never receives this interactor; publishResult reaches it
     * through the ConstructorResultPublisher binding in Koin.
     */
    private val results = ConstructorResultInteractor()

    @Before
    fun setUp() {
        // Koin is global, so the stopKoin in tearDown is needed before the next test can start it
        // again.
        startKoin {
            modules(module {
                // The constructor's UI mapper is bound in Koin rather than passed to the view
                // model.
                single { ConstructorUiDataMapper(mappers.commonUiBlockMapper, ConstructorOptionsUiDataMapper(BadgeUiMapper()), ComponentStateUiMapper()) }
                single<InsuranceSelectionObserver> { InsuranceSelectionInteractor() }
                single { InsuranceWorker(GsonFieldSerializer(gson)) }
                // Binding the shared instance, not a new one, is what lets the first test observe
                // the published result.
                single<ConstructorResultPublisher> { results }
                single<ProfileBonusUsageStatePublisher> { ProfileBonusUsageStateHolder() }
            })
        }
    }

    @After
    fun tearDown() {
        // Koin is stopped before the server shuts down; both run after every test.
        stopKoin()
        server.shutdown()
    }

    /**
     * Builds the API against the local server and the DTO mapper chain, then the view model; each
     * call consumes queued responses in order.
     */
    private fun openConstructor(): ProlongConstructorViewModel {
        val api = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create(gson)).build()
            .create(ConstructorApi::class.java)
        // One action mapper is shared by the module mapper and the constructor's own DTO mapper.
        val actionMapper = PaymentsFixtures.actionDtoMapper(gson)
        val dtoMapper = ConstructorDtoMapper(
            PaymentsFixtures.moduleDtoMapper(context, gson, actionMapper),
            actionMapper,
            ConstructorOptionGroupDtoMapper(BadgeDtoMapper(gson, Json)),
            mappers.buttonDtoMapper,
            PaymentsFixtures.jsonReader(gson),
            gson,
        )
        return ProlongConstructorViewModel(
            PaymentsFixtures.coroutineRunner(),
            ProlongConstructorStartParams("Extend the rent"),
            ProlongConstructorInteractor(api, dtoMapper),
            mappers.errorUiMapper,
            insuranceActionProcessor = object : InsuranceActionProcessor {
                override fun process(additionalPayload: SerializedField, sourceName: String?) = Unit
            },
            commonActionProcessor = mappers.commonActionProcessor(ToastManagerImpl()),
        )
    }

    /**
     * Builds a server reply that depends on the chosen option; for example, constructor("h2")
     * gives tariffId "t-h2", h2 as the selected chip, a total subtitle of "550" and
     * confirmationData offer "h2".
     */
    private fun constructor(selected: String) = """
        {"success": true, "tariffId": "t-$selected", "title": "Extend",
         "modules": [{"type": "tariffOptionGroup", "title": "Duration", "options": [[
           {"id": "h1", "isSelected": ${selected == "h1"}, "title": "1 h", "subtitle": "300"},
           {"id": "h2", "isSelected": ${selected == "h2"}, "title": "2 h", "subtitle": "550"}]]}],
         "total": {"title": "Total", "subtitle": "${if (selected == "h1") "300" else "550"}"},
         "confirmationData": {"offer": "$selected"},
         "button": {"title": "Extend", "action": {"type": "ok", "actionId": "extend"}}}
    """.trimIndent()

    /**
     * Up to 300 rounds of draining the main looper, checking, then sleeping 10 ms, about 3 s in
     * total; what names the awaited state in the error.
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
     * Requires a current view state and exactly one option section, then finds the chip by id;
     * single throws if the id is missing or repeated.
     */
    private fun ProlongConstructorViewModel.chip(id: String) = viewState.value!!.uiData
        .filterIsInstance<ConstructorSectionUiData>().single()
        .rowsUiData.flatMap { it.items }.filterIsInstance<Chip64UiData>().single { it.id == id }

    @Test
    fun `a chosen option is priced by the server and the button hands the tariff on`() {
        // The first reply answers the initial load with h1 selected, and the second answers the
        // pricing request after h2 is tapped.
        server.enqueue(MockResponse().setBody(constructor("h1")))
        server.enqueue(MockResponse().setBody(constructor("h2")))
        val handed = mutableListOf<ConstructorResult>()
        // The collector runs on the main dispatcher, so it only collects while idleUntil drains
        // the looper.
        val collector = CoroutineScope(Dispatchers.Main).launch { results.observeResults().collect { handed += it } }
        val screen = openConstructor()

        screen.onInit()
        idleUntil("the options") { screen.viewState.value?.loader == false }
        // The first request is the constructor load.
        assertEquals("/api/v1/tariff/prolong/constructor", server.takeRequest().path)
        assertEquals("Extend the rent", screen.viewState.value!!.toolbar.title.value.toString())
        // The footer's secondary title comes from the total's subtitle: "300" for h1.
        assertEquals("300", screen.viewState.value!!.footer.titleSecondary.value.toString())
        assertTrue(screen.chip("h1").chip64Data.selected)

        screen.onClick(screen.chip("h2").clickData!!)
        // The footer shows the update while the server prices the new choice.
        assertTrue(screen.viewState.value!!.footer.loading)
        idleUntil("the new price") { screen.viewState.value?.footer?.loading == false }
        // The pricing request sends the chosen options as a tariffOptions array, with h2 first.
        val priced = JSONObject(server.takeRequest().body.readUtf8())
        assertEquals("h2", priced.getJSONArray("tariffOptions").getString(0))
        // The footer now shows the total from the second reply: "550".
        assertEquals("550", screen.viewState.value!!.footer.titleSecondary.value.toString())

        // Publishing uses the last server reply, so the result carries t-h2 and its confirmation
        // data.
        screen.publishResult()
        idleUntil("the result") { handed.isNotEmpty() }
        // single() proves exactly one result was published, and the cast requires it to be the
        // prolong subtype.
        val result = handed.single() as ProlongConstructorResult
        assertEquals("t-h2", result.tariffId)
        // The result's confirmation is the JSON string of the server's confirmationData.
        assertEquals("h2", JSONObject(result.confirmation!!).getString("offer"))
        collector.cancel()
    }

    @Test
    fun `a constructor served without a button still shows its options and total`() {
        // The regex strips everything from the comma before "button" to the end of that last line,
        // including both closing braces, and puts back one brace; the reply then ends with
        // "confirmationData": {"offer": "h1"}}.
        server.enqueue(MockResponse().setBody(constructor("h1").replace(Regex(""",\s*"button".*"""), "}")))
        val screen = openConstructor()

        screen.onInit()
        idleUntil("the options") { screen.viewState.value?.loader == false }
        assertEquals("300", screen.viewState.value!!.footer.titleSecondary.value.toString())
        assertTrue(screen.chip("h1").chip64Data.selected)
    }

    @Test
    fun `a failed load shows the error and cancelling it leaves the screen`() {
        // Only a 500 is queued, so the load fails.
        server.enqueue(MockResponse().setResponseCode(500))
        val screen = openConstructor()
        val commands = mutableListOf<ru.belnolor.constructor.presentation.ConstructorViewCommand>()
        val collector = CoroutineScope(Dispatchers.Main).launch { screen.commandFlow.collect { commands += it } }

        screen.onInit()
        idleUntil("the error") { commands.isNotEmpty() }
        // The failure produced exactly one command, and it is a ShowError.
        val error = commands.single() as ru.belnolor.constructor.presentation.ConstructorViewCommand.ShowError
        // The error alone does not leave the screen.
        assertFalse(commands.contains(ru.belnolor.constructor.presentation.ConstructorViewCommand.Exit))

        // Nothing was ever loaded, so cancelling the error leaves the constructor.
        error.onActionClick("cancel")
        // The cancel action leads to an Exit command.
        idleUntil("the exit") { commands.contains(ru.belnolor.constructor.presentation.ConstructorViewCommand.Exit) }
        collector.cancel()
    }

    @Test
    fun `a failed load offers a retry, which loads the options`() {
        // The first load fails and the second succeeds with h1 selected.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody(constructor("h1")))
        val screen = openConstructor()
        val commands = mutableListOf<ru.belnolor.constructor.presentation.ConstructorViewCommand>()
        val collector = CoroutineScope(Dispatchers.Main).launch { screen.commandFlow.collect { commands += it } }

        screen.onInit()
        idleUntil("the error") { commands.isNotEmpty() }
        val error = commands.single() as ru.belnolor.constructor.presentation.ConstructorViewCommand.ShowError
        // The error is a titled dialog, and its items include a retry button.
        val buttons = (error.uiError as UiError.TitledDialog).titledDialogUiData.items.filterIsInstance<ActionButtonWidgetUiData>()
        assertTrue(buttons.any { it.id == "retry" })

        // Retry loads again and gets the queued h1 constructor.
        error.onActionClick("retry")
        idleUntil("the options") { screen.viewState.value?.loader == false }
        assertTrue(screen.chip("h1").chip64Data.selected)
        collector.cancel()
    }
}
