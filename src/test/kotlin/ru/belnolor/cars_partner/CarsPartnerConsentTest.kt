/*
 * Each test wires a CarsPartnerViewModel by hand to a real Retrofit API on a MockWebServer, with
 * real screen mappers and a toast manager that does nothing. The test queues server answers in the
 * order the requests are expected, calls onInit, then polls the main looper until the state or the
 * collected commands reach the awaited point. The model's commands are gathered into a list by a
 * collector on Dispatchers.Main, which under Robolectric advances only as the main looper is
 * idled. The server serves the queued answers in order, so the queue order is the script for each
 * test.
 */
package ru.belnolor.cars_partner

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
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
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.cars_partner.data.api.CarsPartnerApi
import ru.belnolor.cars_partner.data.mapper.PartnersCarsToEntityDtoMapper
import ru.belnolor.cars_partner.data.repo.CarsPartnerRepo
import ru.belnolor.cars_partner.presentation.CarsPartnerActionProcessor
import ru.belnolor.cars_partner.presentation.CarsPartnerDataMapper
import ru.belnolor.cars_partner.presentation.CarsPartnerViewModel
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.components.di.CommonActionsAdapterProvider
import ru.belnolor.components.di.CommonTypedItemsAdapterProvider
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.util.android.utils.recycler.ClickData

/** The partner cars consent sheet opened from the car card: the server's terms, and the consent sent back. */
@RunWith(RobolectricTestRunner::class)
class CarsPartnerConsentTest {

    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer().apply { start() }
    private val gson = Gson()
    private val mappers = RealScreenMappers(context)
    private val actionMapper = PaymentsFixtures.actionDtoMapper(gson)
    /**
     * The toast manager discards show and hide calls, so any toast the common action processor
     * raises leaves no trace.
     */
    private val toastManager = object : ToastManager {
        override fun show(uiData: ToastUiData, autoDismissDelay: Long) = Unit
        override fun hide() = Unit
    }
    /**
     * Gson is given the typed-items and actions adapter factories, so the "modules" and "action"
     * objects in the JSON become their typed classes.
     */
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(
            GsonConverterFactory.create(
                GsonBuilder()
                    .registerTypeAdapterFactory(CommonTypedItemsAdapterProvider.typedItemsAdapterFactory)
                    .registerTypeAdapterFactory(CommonActionsAdapterProvider.getActionsAdapterFactory())
                    .create()
            )
        )
        .build()
        .create(CarsPartnerApi::class.java)
    private val commands = mutableListOf<DeliSheetViewCommand>()

    /**
     * The terms carry a title, a subtitle, one text module and one button. The button's Ok action
     * holds carId, documentId and consent params, and the first test expects these params back as
     * the POST body.
     */
    private val consent = """{"success":true,"title":"Partner cars","subtitle":"This car belongs to our partner",
        "modules":[{"type":"text","content":"Your data goes to the partner for this rent only"}],
        "buttons":[{"title":"I agree","action":{"type":"ok","actionId":"partnerCarsConsent",
        "params":{"carId":42,"documentId":7,"consent":true}}}]}"""

    @After
    fun tearDown() = server.shutdown()

    /**
     * Starts collecting commands before returning, so commands emitted once onInit runs are not
     * missed.
     */
    private fun openSheet(): CarsPartnerViewModel {
        val model = CarsPartnerViewModel(
            coroutineRunner = PaymentsFixtures.coroutineRunner(),
            dispatchersProvider = PaymentsFixtures.mainDispatchers,
            carsPartnerRepo = CarsPartnerRepo(
                api,
                PartnersCarsToEntityDtoMapper(
                    PaymentsFixtures.moduleDtoMapper(context, gson, actionMapper), ButtonDtoMapper(actionMapper),
                ),
            ),
            dataMapper = CarsPartnerDataMapper(mappers.commonUiBlockMapper, mappers.actionButtonMapper),
            errorMapper = mappers.errorUiMapper,
            actionProcessor = CarsPartnerActionProcessor(gson, mappers.commonActionProcessor(toastManager)),
        )
        model.commandFlow.onEach { commands += it }.launchIn(CoroutineScope(Dispatchers.Main))
        return model
    }

    /**
     * Each pass runs queued main-looper work, then sleeps 10 ms so the server and network threads
     * can answer. After 5 s it stops waiting and the assertion fails the test.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // One more idle drains the work posted by the step that met the condition, before the test
        // reads state.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("not reached in time", done())
    }

    /**
     * single() throws unless the state holds exactly one button, the casts throw for any other
     * button type, and the !! throws if the button has no clickData.
     */
    private fun CarsPartnerViewModel.button(): ClickData =
        ((stateFlow.value.buttonsUiData.single() as ActionButtonWidgetUiData).buttonData as PrimaryButtonUiData).clickData!!

    @Test
    fun `the partner's terms load, and agreeing sends the consent and closes the sheet`() {
        server.enqueue(MockResponse().setBody(consent))
        server.enqueue(MockResponse().setBody("""{"success":true}"""))
        val model = openSheet()
        // Before onInit there are no buttons, so the later wait for buttons proves that the terms
        // were loaded.
        assertTrue(model.stateFlow.value.buttonsUiData.isEmpty())

        model.onInit()
        idleUntil { model.stateFlow.value.buttonsUiData.isNotEmpty() }
        // takeRequest returns requests in arrival order, so this is the GET of the terms.
        assertEquals("/api/v1/partner-cars/consent", server.takeRequest().path)
        val title = model.stateFlow.value.headerData.title as BottomSheetHeaderText.Value
        assertEquals("Partner cars", title.text.value)
        // the subtitle opens the list
        assertEquals("This car belongs to our partner", (model.stateFlow.value.contentUiData.first() as TextUiData).text.value.toString())

        model.onItemClick(model.button())
        // The second request is the consent sent by the button's action.
        idleUntil { server.requestCount == 2 }

        val post = server.takeRequest()
        assertEquals("POST", post.method)
        // Gson reads JSON numbers into an untyped Map as Double, so the params come back as 42.0
        // and 7.0.
        assertEquals(mapOf("carId" to 42.0, "documentId" to 7.0, "consent" to true), gson.fromJson(post.body.readUtf8(), Map::class.java))
        assertTrue(commands.toString(), commands.contains(DeliSheetViewCommand.Close))
    }

    @Test
    fun `a failed load offers a retry that loads the terms again`() {
        // The first load gets a 500, and the retry gets the terms.
        server.enqueue(MockResponse().setResponseCode(500).setBody("{}"))
        server.enqueue(MockResponse().setBody(consent))
        val model = openSheet()

        model.onInit()
        idleUntil { commands.isNotEmpty() }
        // single() also checks that the failed load produced exactly one command, the error.
        val error = commands.single() as DeliSheetViewCommand.ShowError
        assertTrue(model.stateFlow.value.buttonsUiData.isEmpty())

        // The error's "retry" action loads again, and the second queued answer then fills the
        // buttons.
        error.onActionClick("retry")
        idleUntil { model.stateFlow.value.buttonsUiData.isNotEmpty() }
        // One request failed and one was retried.
        assertEquals(2, server.requestCount)
        assertTrue(commands.none { it == DeliSheetViewCommand.Close })
    }
}
