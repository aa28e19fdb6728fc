/*
 * Builds CarsSellingViewModel directly over a MockWebServer with real repo and mappers, with the
 * default dispatcher swapped for Main. The test collects its commands into a list on an Unconfined
 * scope. openSheet collects, calls onInit and waits for the offer's button. The tests then click
 * the call-back button, poll until the server has seen the expected number of requests, and read
 * the requests in order with takeRequest. The last test checks CarsSellingRouterImpl alone against
 * a plain Activity.
 */
package ru.belnolor.cars_selling

import android.app.Activity
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.cars_selling.data.api.CarsSellingApi
import ru.belnolor.cars_selling.data.mapper.CarsSellingDtoMapper
import ru.belnolor.cars_selling.data.repo.CarsSellingRepo
import ru.belnolor.cars_selling.navigation.CarsSellingRouterImpl
import ru.belnolor.cars_selling.presentation.CarsSellingUiDataMapper
import ru.belnolor.cars_selling.presentation.CarsSellingViewModel
import ru.belnolor.cars_selling.ui.CarsSellingHostActivity
import ru.belnolor.cars_selling_api.navigation.params.CarSellingStartParams
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The "sell your car" sheet: the offer comes from the car-buying service, and a tap asks it to call back. */
@RunWith(RobolectricTestRunner::class)
class CarsSellingViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer().apply { start() }
    private val mappers = RealScreenMappers(context)
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create(mappers.networkGson))
        .build()
        .create(CarsSellingApi::class.java)

    /** Everything runs on the main looper, so the test decides when the sheet's work happens. */
    private val dispatchers = object : DispatchersProvider by DispatchersProviderImpl() {
        // Only default is replaced; the other dispatchers come from DispatchersProviderImpl
        // through delegation.
        override val default = Dispatchers.Main
    }
    private val viewModel = CarsSellingViewModel(
        startParams = CarSellingStartParams(carId = "car-7"),
        dispatchersProvider = dispatchers,
        carsPartnerRepo = CarsSellingRepo(api, CarsSellingDtoMapper(mappers.buttonDtoMapper)),
        mapper = CarsSellingUiDataMapper(mappers.actionButtonMapper),
        errorMapper = mappers.errorUiMapper,
        commonActionProcessor = mappers.commonActionProcessor(ToastManagerImpl()),
        toastManager = ToastManagerImpl(),
    )
    private val commands = mutableListOf<DeliSheetViewCommand>()
    /**
     * Unconfined collection appends each command as soon as it is emitted, with no looper step.
     * The scope is cancelled in tearDown.
     */
    private val collector = CoroutineScope(Dispatchers.Unconfined)
    private val offer = """{"title":"Sell your car","subtitle":"We buy it today","additionalSubtitle":"A manager calls you",
        "buttons":[{"id":"call","title":"Call me back","style":"dayPrimary",
        "action":{"type":"ok","actionId":"kupimobilCallBack"}}]}"""
    /**
     * Matches the offer's button id and action, so clicking with it stands in for tapping that
     * button without any view.
     */
    private val callMeBack = ClickData("call", UiBlockAction.Ok(actionId = "kupimobilCallBack"))

    @After
    fun tearDown() {
        collector.cancel()
        server.shutdown()
    }

    /**
     * Same polling as the other sheet tests: it idles the main looper and sleeps 10 ms per pass
     * for up to 5 s, but does no final idle.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("the sheet did not get there in time", condition())
    }

    private fun openSheet() {
        // Collection starts before onInit so early commands are kept.
        collector.launch { viewModel.commandFlow.collect { commands += it } }
        viewModel.onInit()
        // An ActionButtonWidgetUiData in the content means the offer has been loaded and mapped.
        waitUntil { viewModel.stateFlow.value.contentUiData.any { it is ActionButtonWidgetUiData } }
    }

    @Test
    fun `the offer for the car is shown, and a tap on its button asks the service to call back`() {
        // Three answers in order: the offer, an empty answer to the lead, then the offer again for
        // the reload after the lead.
        server.enqueue(MockResponse().setBody(offer))
        server.enqueue(MockResponse().setBody("{}"))
        server.enqueue(MockResponse().setBody(offer))

        openSheet()

        // The start params' carId is sent as a query parameter of the status GET.
        assertEquals("GET /api/v1/kupimobil/status?carId=car-7", server.takeRequest().let { "${it.method} ${it.path}" })
        val state = viewModel.stateFlow.value
        assertEquals("Sell your car", (state.headerData.title as BottomSheetHeaderText.Value).text.value)
        // The button ends up in contentUiData, and the additionalSubtitle is the content's only
        // TextUiData.
        assertEquals(listOf("call"), state.contentUiData.filterIsInstance<ActionButtonWidgetUiData>().map { it.id })
        assertEquals(
            "A manager calls you",
            state.contentUiData.filterIsInstance<TextUiData>().single().text.value.toString(),
        )

        viewModel.onItemClick(callMeBack)
        // Three requests: the status, the lead and the reload.
        waitUntil { server.requestCount == 3 }

        val lead = server.takeRequest()
        assertEquals("POST /api/v1/kupimobil/leads", "${lead.method} ${lead.path}")
        assertEquals("""{"carId":"car-7"}""", lead.body.readUtf8())
        // After the request the offer is loaded again.
        assertEquals("GET /api/v1/kupimobil/status?carId=car-7", server.takeRequest().let { "${it.method} ${it.path}" })
    }

    @Test
    fun `a failed call-back request shows the error, and its retry sends the request again`() {
        // Four answers in order: the offer, a 500 for the first lead, an empty answer for the
        // retried lead, then the offer for the reload.
        server.enqueue(MockResponse().setBody(offer))
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("{}"))
        server.enqueue(MockResponse().setBody(offer))
        openSheet()

        viewModel.onItemClick(callMeBack)
        waitUntil { commands.any { it is DeliSheetViewCommand.ShowError } }
        // Two requests: the status and the failed lead.
        assertEquals(2, server.requestCount)

        // single() also checks that the failure raised exactly one error.
        commands.filterIsInstance<DeliSheetViewCommand.ShowError>().single().onActionClick("retry")
        // The fourth request is the reload that follows the retried lead.
        waitUntil { server.requestCount == 4 }

        // These two calls skip the status GET and the failed POST, so the third takeRequest is the
        // retried lead.
        server.takeRequest()
        server.takeRequest()
        assertEquals("POST /api/v1/kupimobil/leads", server.takeRequest().let { "${it.method} ${it.path}" })
    }

    @Test
    fun `the router opens the sheet's host screen for the car`() {
        // The manager is registered before the activity is created, and the router is given only
        // this manager to find where to start from.
        val activityManager = ActivityManager(context).apply { register() }
        val current = Robolectric.buildActivity(Activity::class.java).setup().get()

        CarsSellingRouterImpl(activityManager).open(CarSellingStartParams(carId = "car-7"))

        // The start is expected on the activity built just above.
        val started = shadowOf(current).nextStartedActivity
        assertEquals(CarsSellingHostActivity::class.java.name, started.component?.className)
        // The start params travel in the intent and are read back with getStartParams.
        assertEquals("car-7", started.getStartParams<CarSellingStartParams>().carId)
    }
}
