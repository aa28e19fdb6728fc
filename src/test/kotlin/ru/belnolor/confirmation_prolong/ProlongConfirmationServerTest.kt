/*
 * Runs the prolong confirmation screen's view model under Robolectric against a local
 * MockWebServer, using real Retrofit, Gson and shared mappers. Each test queues HTTP responses in
 * order, builds the view model with openConfirmation and drives it through open, reloadData and
 * error actions. Every ProlongResult the view model publishes through the shared results
 * interactor is collected into told. setUp must run first, because it starts Koin with quiet or
 * inert collaborators and launches that collector. tearDown cancels the collector, stops Koin and
 * shuts the server down.
 */
package ru.belnolor.confirmation_prolong

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.app.utils.GsonFieldSerializer
import ru.belnolor.bank_cards.dto.mapper.PaymentMethodDtoMapper
import ru.belnolor.components.di.CommonTypedItemsAdapterProvider
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ComponentStateUiMapper
import ru.belnolor.components.presentation.mapper.sdui.IconUiMapper
import ru.belnolor.components.view.widget.insurance.InsuranceWorker
import ru.belnolor.confirmation.data.mapper.CommonConfirmationDataDtoMapper
import ru.belnolor.confirmation.domain.interactor.ConfirmationParamsObserver
import ru.belnolor.confirmation.navigation.ConfirmationPath
import ru.belnolor.confirmation.presentation.ConfirmationViewCommand
import ru.belnolor.confirmation_prolong.data.api.ProlongConfirmationApi
import ru.belnolor.confirmation_prolong.data.interactor.ProlongInteractor
import ru.belnolor.confirmation_prolong.data.interactor.ProlongResultInteractor
import ru.belnolor.confirmation_prolong.data.mapper.ProlongDtoMapper
import ru.belnolor.confirmation_prolong.domain.entity.ProlongResult
import ru.belnolor.confirmation_prolong.navigation.ProlongConfirmationStartParams
import ru.belnolor.confirmation_prolong.presentation.ProlongConfirmationViewModel
import ru.belnolor.confirmation_prolong.presentation.mapper.ProlongConfirmationUiDataMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.deli_compose.presentation.toast_notification.action.ToastActionObserver
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.insurance.data.interactor.InsuranceSelectionInteractor
import ru.belnolor.insurance.domain.interactor.InsuranceSelectionObserver
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.restrictions.data.interactor.RestrictionsStateInteractor
import ru.belnolor.restrictions.domain.interactor.RestrictionsActionObserver
import ru.belnolor.restrictions.domain.interactor.RestrictionsStateObserver
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.wallet.domain.ProfileBonusUsageStateHolder
import ru.belnolor.wallet.domain.interactor.ProfileBonusUsageStatePublisher

/**
 * The prolong confirmation sheet (after the prolong constructor, during the ride): it loads the
 * prolongation's confirmation from the server, and its accept prolongs the rent with the data the
 * server gave, telling the ride screen the result; a failed prolongation shows a retryable error.
 */
@RunWith(RobolectricTestRunner::class)
class ProlongConfirmationServerTest {

    /**
     * The Robolectric application context feeds both RealScreenMappers and
     * ActionButtonStyleProvider.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * One RealScreenMappers supplies the error, block and button mappers, resources and the action
     * processor to both the Koin graph and the view model, so both sides use the same instances.
     */
    private val mappers = RealScreenMappers(context)
    /**
     * The server starts as the instance is built; JUnit builds one instance per test method, so
     * each test gets its own server and its own request queue.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * This single Gson, with the typed-items adapter factory, backs both the Retrofit converter
     * and the mappers, so requests and responses are (de)serialized the same way.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(CommonTypedItemsAdapterProvider.typedItemsAdapterFactory)
        .create()
    /**
     * The same interactor is handed to the view model as prolongResultPublisher and observed
     * through resultFlow, which links what the screen publishes to what the tests assert.
     */
    private val results = ProlongResultInteractor()
    /**
     * The collector coroutine appends to this list while settle checks and assertions read it; a
     * copy-on-write list keeps those reads consistent.
     */
    private val told = CopyOnWriteArrayList<ProlongResult>()
    /**
     * Work in this scope is posted to the Android main looper, so it only runs when settle idles
     * that looper.
     */
    private val collector = CoroutineScope(Dispatchers.Main)

    @Before
    fun setUp() {
        // Koin is global; stopKoin in tearDown must pair with this call, or the next test's
        // startKoin fails because an application is already started.
        startKoin {
            modules(module {
                // The coordinator is bound under a TypeQualifier of ConfirmationPath, and its
                // navigate ignores every route, so navigation has no effect here.
                single<Coordinator<ConfirmationPath>>(TypeQualifier(ConfirmationPath::class)) {
                    object : Coordinator<ConfirmationPath> {
                        override fun navigate(routingObject: ConfirmationPath) = Unit
                    }
                }
                single<InsuranceSelectionObserver> { InsuranceSelectionInteractor() }
                single { InsuranceWorker(GsonFieldSerializer(gson)) }
                // A quiet proxy whose flows are empty, so parameter observation never fires.
                single<ConfirmationParamsObserver> { quiet(ConfirmationParamsObserver::class.java) }
                single<RestrictionsStateObserver> { RestrictionsStateInteractor() }
                single<RestrictionsActionObserver> { quiet(RestrictionsActionObserver::class.java) }
                single<ErrorUiMapper> { mappers.errorUiMapper }
                single<ProfileBonusUsageStatePublisher> { ProfileBonusUsageStateHolder() }
                single<ToastActionObserver> { quiet(ToastActionObserver::class.java) }
                single<ToastManager> { ToastManagerImpl() }
                single<CommonUiBlockMapper> { mappers.commonUiBlockMapper }
                single { ComponentStateUiMapper() }
                single { ActionButtonStyleProvider(context) }
                single<ResourceManager> { mappers.resources }
                single { ToastNotificationUiMapper(IconUiMapper()) }
            })
        }
        // The launch runs at the first main-looper idle, which happens inside open, so the
        // subscription exists before reloadData can publish a result.
        collector.launch { results.resultFlow().collect { told += it } }
    }

    @After
    fun tearDown() {
        // CoroutineScope() adds a Job when none is given, so cancelling that Job stops the
        // collector before Koin and the server go away.
        collector.coroutineContext[kotlinx.coroutines.Job]?.cancel()
        stopKoin()
        server.shutdown()
    }

    /**
     * Retrofit's base URL points at the local server, so each call made through ProlongInteractor
     * consumes the next queued response, in enqueue order.
     */
    private fun openConfirmation(): ProlongConfirmationViewModel {
        val api = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create(gson)).build()
            .create(ProlongConfirmationApi::class.java)
        val actionMapper = PaymentsFixtures.actionDtoMapper(gson)
        val jsonReader = PaymentsFixtures.jsonReader(gson)
        return ProlongConfirmationViewModel(
            coroutineRunner = PaymentsFixtures.coroutineRunner(),
            dispatchersProvider = PaymentsFixtures.mainDispatchers,
            params = ProlongConfirmationStartParams(tariffId = "t-2h", confirmation = """{"offer":"h2"}"""),
            uiDataMapper = ProlongConfirmationUiDataMapper(mappers.resources),
            prolongInteractor = ProlongInteractor(
                api,
                ProlongDtoMapper(
                    mappers.resources,
                    jsonReader,
                    CommonConfirmationDataDtoMapper(
                        PaymentsFixtures.moduleDtoMapper(context, gson, actionMapper),
                        mappers.buttonDtoMapper,
                        ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl(jsonReader),
                        quiet(PaymentMethodDtoMapper::class.java),
                    ),
                ),
            ),
            errorMapper = mappers.errorUiMapper,
            prolongResultPublisher = results,
            commonActionProcessor = mappers.commonActionProcessor(ToastManagerImpl()),
        )
    }

    /** An interface whose flows never emit and whose other calls do nothing. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> quiet(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            if (Flow::class.java.isAssignableFrom(method.returnType)) emptyFlow<Any>() else null
        } as T

    /**
     * Up to 200 rounds: each round drains the main looper, checks done, then sleeps 25 ms so
     * OkHttp's threads can answer; about 5 s of waiting in total before the AssertionError.
     */
    private fun settle(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("the confirmation never settled")
    }

    /**
     * The server's confirmation: the title becomes the toolbar title, and the data object's
     * prolong value "p-3" is expected to reappear under data.prolong in the car-prolong request.
     */
    private val confirmation = """
        {"title": "Two more hours",
         "modules": [{"type": "text", "content": "Until 18:40"}],
         "data": {"prolong": "p-3", "minutes": 120}}
    """.trimIndent()

    /**
     * An always-active observer keeps stateLiveData observed for the whole test, and the sheet
     * counts as loaded only once its accept button is visible.
     */
    private fun ProlongConfirmationViewModel.open() {
        stateLiveData.observeForever { }
        onInit()
        settle { stateLiveData.value?.acceptButton?.visible == true }
    }

    @Test
    fun `the sheet shows the prolongation and its accept prolongs the rent with the server's data`() {
        // Responses are served in order: the confirmation load first, then the prolong call.
        server.enqueue(MockResponse().setBody(confirmation))
        server.enqueue(MockResponse().setBody("""{"success": true}"""))
        val viewModel = openConfirmation()

        viewModel.open()
        assertEquals("Two more hours", viewModel.stateLiveData.value!!.toolbarUiData.title.value.toString())
        // takeRequest returns recorded requests oldest first, so this is the confirmation load.
        val asked = server.takeRequest()
        assertEquals("/api/v1/tariff/prolong/confirmation", asked.path)
        val request = JSONObject(asked.body.readUtf8())
        assertEquals("t-2h", request.getString("tariffId"))
        assertEquals("h2", request.getJSONObject("confirmationData").getString("offer"))

        // In this flow reloadData is the accept: it sends the prolong call, and the result is
        // published to told.
        viewModel.reloadData()
        settle { told.isNotEmpty() }

        // The second recorded request is the prolong call; its body carries the server's data
        // object.
        val prolong = server.takeRequest()
        assertEquals("/api/v1/car-prolong", prolong.path)
        assertEquals("p-3", JSONObject(prolong.body.readUtf8()).getJSONObject("data").getString("prolong"))
        // Exactly one Success was published, with no other results before or after it.
        assertEquals(listOf<ProlongResult>(ProlongResult.Success), told)
    }

    @Test
    fun `a failed prolongation shows a retryable error and the retry prolongs again`() {
        server.enqueue(MockResponse().setBody(confirmation))
        // The prolong call fails with 500, and the following 200 answers the retry.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("""{"success": true}"""))
        val viewModel = openConfirmation()
        val errors = mutableListOf<ConfirmationViewCommand.ShowError>()
        // ShowError commands are collected so the test can reach the error's actions.
        viewModel.commandEvent.observeForever { if (it is ConfirmationViewCommand.ShowError) errors += it }

        viewModel.open()
        viewModel.reloadData()
        settle { errors.isNotEmpty() }
        // single() also proves that the failure published exactly one Error result.
        assertTrue(told.single() is ProlongResult.Error)
        // The sheet is back to its data, so it can be accepted again.
        assertTrue(viewModel.stateLiveData.value!!.acceptButton.visible)

        // The "retry" action sends the prolong call again, which consumes the queued success.
        errors.single().onActionClick("retry")
        settle { told.size == 2 }
        assertEquals(ProlongResult.Success, told.last())
        // Three requests in all: the confirmation, the failed prolong and the retried one, so the
        // retry does not load the confirmation again.
        assertEquals(3, server.requestCount)
    }
}
