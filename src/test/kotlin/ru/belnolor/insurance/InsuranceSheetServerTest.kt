/*
 * Runs the insurance sheet's view model and screens against a MockWebServer whose queued responses
 * are served in the order the code asks for them. Before each test, Koin is started with the
 * feature's module and a module of app-side bindings, and it is stopped afterwards. openSheet
 * builds the view model by hand but takes its selection publisher from Koin, so a publish through
 * `selection` reaches that view model. idleUntil runs the Robolectric main looper until network
 * results have landed. The last test instead goes through the feature router and
 * InsuranceHostActivity, and reads the texts on screen.
 */
package ru.belnolor.insurance

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.app.utils.GsonFieldSerializer
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.HeaderDtoMapper
import ru.belnolor.components.data.mapper.SizeDtoMapper
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.di.CommonTypedItemsAdapterProvider
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.ToolbarUiDataMapper
import ru.belnolor.components.utils.system_bars.SystemBarsChanger
import ru.belnolor.components.view.widget.insurance.InsuranceWorker
import ru.belnolor.configuration.ConfiguratorImpl
import ru.belnolor.configuration_api.Configurator
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.insurance.data.api.InsurancesApi
import ru.belnolor.insurance.data.interactor.InsuranceSelectActionInteractor
import ru.belnolor.insurance.data.interactor.InsuranceSelectionInteractor
import ru.belnolor.insurance.data.mapper.InsurancesDtoMapper
import ru.belnolor.insurance.data.repo.InsurancesRepo
import ru.belnolor.insurance.domain.entity.InsuranceScreenType
import ru.belnolor.insurance.domain.entity.InsuranceSelectionChange
import ru.belnolor.insurance.domain.entity.InsuranceSelectionMode
import ru.belnolor.insurance.di.InsuranceFeatureApiModule
import ru.belnolor.insurance.navigation.InsuranceFeatureRouter
import ru.belnolor.insurance.navigation.InsuranceStartParams
import ru.belnolor.insurance.ui.InsuranceHostActivity
import ru.belnolor.insurance.presentation.InsuranceViewCommand
import ru.belnolor.insurance.presentation.InsuranceViewModel
import ru.belnolor.insurance.presentation.InsuranceViewState
import ru.belnolor.insurance.presentation.data.InsuranceErrorStubUiData
import ru.belnolor.insurance.presentation.mapper.InsuranceFlowMapper
import ru.belnolor.insurance.presentation.mapper.InsuranceUiDataMapper
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.ResourceManager

/**
 * The insurance sheet opened from the settings: it loads the insurances from the server, a toggle
 * turns the back button into apply, and apply saves the choice on the server and hides the sheet.
 */
@RunWith(RobolectricTestRunner::class)
class InsuranceSheetServerTest {

    /**
     * Robolectric's application, passed to Koin's androidContext, the real mappers and
     * ActivityManager.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Started during construction so that server.url("/") is valid when `api` is built below;
     * field initializers run top to bottom. JUnit builds a new instance for each test, so each
     * test gets its own server and its request count starts at zero.
     */
    private val server = MockWebServer().apply { start() }
    private val gson = Gson()
    private val mappers = RealScreenMappers(context)
    private val activityManager = ActivityManager(context).apply { register() }
    private val actionMapper = PaymentsFixtures.actionDtoMapper(gson)
    /**
     * Ignores every show and hide, so the action processor can be built without any toast UI.
     */
    private val toastManager = object : ToastManager {
        override fun show(uiData: ToastUiData, autoDismissDelay: Long) = Unit
        override fun hide() = Unit
    }
    /**
     * Only this converter's Gson carries the typed-items adapter factory; the plain `gson` field
     * does not. The same Retrofit is bound in Koin and used by openSheet, so both routes parse the
     * server's JSON alike.
     */
    private val api: Retrofit = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(
            GsonConverterFactory.create(
                GsonBuilder().registerTypeAdapterFactory(CommonTypedItemsAdapterProvider.typedItemsAdapterFactory).create()
            )
        )
        .build()

    /** The shared selection interactor the feature module registers. */
    private val selection get() = GlobalContext.get().get<InsuranceSelectionInteractor>()
    /**
     * Filled in emission order by the observer openSheet attaches; the first test expects exactly
     * one Hide.
     */
    private val commands = mutableListOf<InsuranceViewCommand>()

    /**
     * One expanded insurance "kasko" with one multiselect group holding "full" (off) and "glass"
     * (on). After "full" is toggled, the save body must list both as active.
     */
    private val insurances = """{"success":true,"title":"Insurance","modules":[{"type":"insuranceExpanded","id":"kasko",
        "title":"Kasko","modules":[{"type":"insuranceOptionGroup","id":"cover","title":"Cover","allowMultiselect":true,
        "items":[{"id":"full","title":"Full cover","isSelected":false},{"id":"glass","title":"Glass","isSelected":true}]}]}]}"""

    @Before
    fun setUp() {
        // GlobalContext holds a single started app, so each test starts one here and tearDown
        // stops it before the next test.
        startKoin {
            androidContext(context)
            // The feature module's own definitions resolve their dependencies from the second
            // module below.
            modules(
                InsuranceFeatureApiModule.createModule(),
                // What the app's modules give the insurance screen.
                module {
                    single<Configurator> { ConfiguratorImpl(emptyList()) }
                    single<ResourceManager> { mappers.resources }
                    single { activityManager }
                    single { SystemBarsChanger() }
                    // A factory, so each resolution gets a new coroutine runner.
                    factory { PaymentsFixtures.coroutineRunner() }
                    single { mappers.actionButtonMapper }
                    single { mappers.commonUiBlockMapper }
                    single { ToolbarUiDataMapper() }
                    // Anything the feature module builds from this Retrofit calls this test's
                    // server.
                    single { api }
                    single { gson }
                    single<FieldSerializer> { GsonFieldSerializer(gson) }
                    single { HeaderDtoMapper(SizeDtoMapper()) }
                    single { ButtonDtoMapper(actionMapper) }
                    single { PaymentsFixtures.moduleDtoMapper(context, gson, actionMapper) }
                    single { mappers.errorUiMapper }
                    // Shares the toast manager that ignores every call with the processor that
                    // openSheet builds.
                    single { mappers.commonActionProcessor(toastManager) }
                },
            )
        }
    }

    @After
    fun tearDown() {
        // Stopped first so the next test's startKoin finds no started app.
        stopKoin()
        server.shutdown()
    }

    /**
     * Needs Koin started, because `selection` resolves from GlobalContext. Every mapper and the
     * repo share one `gson` and `actionMapper`. The Settings screen type and Load flow set both
     * the save body's "screen" value and the load on onReady.
     */
    private fun openSheet(): InsuranceViewModel {
        val moduleMapper = PaymentsFixtures.moduleDtoMapper(context, gson, actionMapper)
        val headerMapper = HeaderDtoMapper(SizeDtoMapper())
        val buttonMapper = ButtonDtoMapper(actionMapper)
        val viewModel = InsuranceViewModel(
            params = InsuranceStartParams(InsuranceStartParams.Flow.Load, InsuranceScreenType.Settings),
            uiDataMapper = InsuranceUiDataMapper(
                mappers.resources, mappers.actionButtonMapper, mappers.commonUiBlockMapper, ToolbarUiDataMapper(),
            ),
            repo = InsurancesRepo(api.create(InsurancesApi::class.java), InsurancesDtoMapper(headerMapper, moduleMapper, buttonMapper)),
            worker = InsuranceWorker(GsonFieldSerializer(gson)),
            errorUiMapper = mappers.errorUiMapper,
            flowMapper = InsuranceFlowMapper(gson, moduleMapper, headerMapper, buttonMapper),
            selectionPublisher = selection,
            commonActionProcessor = mappers.commonActionProcessor(toastManager),
            coroutineRunner = PaymentsFixtures.coroutineRunner(),
            selectActionPublisher = InsuranceSelectActionInteractor(),
        )
        // observeForever needs no lifecycle owner, so commands are collected with no screen on
        // show.
        viewModel.viewCommand.observeForever { commands += it }
        return viewModel
    }

    /**
     * Throws IllegalArgumentException until the view model has published a state.
     */
    private fun InsuranceViewModel.state(): InsuranceViewState = requireNotNull(viewState.value)

    /**
     * Each action must be an ActionButtonWidgetUiData; any other type throws ClassCastException.
     */
    private fun InsuranceViewModel.buttonIds(): List<String?> =
        state().actionsUiData.map { (it as ActionButtonWidgetUiData).id }

    /**
     * Network answers come on OkHttp threads in real time, so the loop sleeps 10 ms between looper
     * runs. It stops when done() holds or after 5 seconds, and it never fails by itself; the
     * asserts after it report a timeout. The final idle runs whatever the last answer posted.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a toggled insurance is saved on the server by apply and the sheet hides`() {
        // First answer: the load's GET with the insurances.
        server.enqueue(MockResponse().setBody(insurances))
        // Second answer: the save that apply sends.
        server.enqueue(MockResponse().setBody("""{"success":true}"""))
        val viewModel = openSheet()

        viewModel.onReady()
        // All three must hold. A state can exist before the response is parsed, and the buttons
        // come last.
        idleUntil { viewModel.state().contentUiData.none { it is InsuranceErrorStubUiData } && server.requestCount == 1 && viewModel.buttonIds().isNotEmpty() }
        assertEquals("Insurance", viewModel.state().toolbarUiData.title.value.toString())
        assertTrue(viewModel.state().contentUiData.isNotEmpty())
        // single() also asserts that there is exactly one action before the toggle.
        val unchangedButton = viewModel.state().actionsUiData.single() as ActionButtonWidgetUiData

        // A tap on "Full cover" in the expanded insurance row: the row publishes the switch itself.
        selection.publish(InsuranceSelectionMode.ModeSwitch(listOf(InsuranceSelectionChange("full", true))))
        // Waits for the back button to be replaced; if that never happens, the assert below fails.
        idleUntil { viewModel.state().actionsUiData.single() != unchangedButton }
        val applyButton = viewModel.state().actionsUiData.single() as ActionButtonWidgetUiData
        assertTrue(applyButton != unchangedButton)

        // Apply arrives as an Ok payload carrying the action id, not as a ClickData id.
        viewModel.onItemClicked(ClickData(payload = UiBlockAction.Ok("id_action_apply")))
        idleUntil { commands.isNotEmpty() }

        // takeRequest blocks until a request is recorded; the first one is the load and is
        // dropped.
        server.takeRequest()
        val save = server.takeRequest()
        assertEquals("POST", save.method)
        // Gson reads raw Maps, and JSON booleans become Boolean, so the comparison with `true`
        // below matches.
        val body = gson.fromJson(save.body.readUtf8(), Map::class.java)
        assertEquals("settings", body["screen"])
        // Compared as sets so item order in the body does not matter: "glass" keeps the server's
        // selection and "full" is switched on.
        assertEquals(
            setOf(mapOf("id" to "full", "isActive" to true), mapOf("id" to "glass", "isActive" to true)),
            (body["items"] as List<*>).toSet(),
        )
        // A list equality, so a second command of any kind fails the test.
        assertEquals(listOf<InsuranceViewCommand>(InsuranceViewCommand.Hide), commands)
    }

    @Test
    fun `a failed load shows the error row and its retry button loads again`() {
        // The load fails with 500; the retry consumes the second, good response.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody(insurances))
        val viewModel = openSheet()

        viewModel.onReady()
        idleUntil { viewModel.state().contentUiData.any { it is InsuranceErrorStubUiData } }
        // In the error state the only action is the primary one.
        assertEquals(listOf<String?>("id_primary_action"), viewModel.buttonIds())

        // Retry arrives as a ClickData id, unlike apply's payload.
        viewModel.onItemClicked(ClickData(id = "id_action_retry"))
        // A request count of 2 shows that the retry made a new call rather than reusing the failed
        // one.
        idleUntil { server.requestCount == 2 && viewModel.state().contentUiData.none { it is InsuranceErrorStubUiData } }
        assertEquals(2, server.requestCount)
        assertTrue(viewModel.state().contentUiData.none { it is InsuranceErrorStubUiData })
    }

    /** Opened from the settings as the app opens it, the sheet shows the server's insurances and its back button. */
    @Test
    fun `the settings open the insurance sheet with the server's insurances`() {
        PaymentsFixtures.quietLoaders()
        server.enqueue(MockResponse().setBody(insurances))
        // Resumed before route, because the started intent is read from this activity's shadow.
        val host = Robolectric.buildActivity(Host::class.java).setup().get()

        GlobalContext.get().get<InsuranceFeatureRouter>()
            .route(InsuranceStartParams(InsuranceStartParams.Flow.Load, InsuranceScreenType.Settings))
        // nextStartedActivity is null if route started nothing, and the next line would then
        // throw.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(InsuranceHostActivity::class.java.name, intent.component?.className)
        // Built with the router's intent, so the screen gets the start params the router put in
        // it.
        val screen = Robolectric.buildActivity(InsuranceHostActivity::class.java, intent).setup().get()
        idleUntil { screen.window.decorView.shownTexts().contains("Kasko") }

        val texts = screen.window.decorView.shownTexts()
        // The message lists every shown text when a label is missing.
        assertTrue(texts.toString(), texts.containsAll(listOf("Insurance", "Kasko", "Back")))
        assertEquals("/api/v1/insurances", server.takeRequest().path)
    }

    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so that it applies to everything created from
            // then on.
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * Walks the visible tree depth-first. isShown is false for a view under any hidden ancestor,
     * so hidden subtrees give nothing. Buttons are TextViews, so "Back" is found.
     */
    private fun View.shownTexts(): List<String> = when {
        !isShown -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
        else -> emptyList()
    }
}
