/*
 * Runs the tariffs screen's view model against a local MockWebServer, with real Retrofit, JSON
 * decoding, interactor, mapper and analytics sender. The view model is built lazily and its
 * command flow is collected into a list, so each test first enqueues the server's answer and then
 * touches the model to start it. State is read from model.state after polling the main looper, and
 * actions are fed through onAction; the recorded request and the collected commands are then
 * checked.
 */
package ru.belnolor.rents_long

import android.os.Looper
import java.time.LocalDateTime
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import okhttp3.MediaType.Companion.toMediaType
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
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.core_network.serializer.UrlSerializer
import ru.belnolor.rents_long.data.analytics.AnalyticsSender
import ru.belnolor.rents_long.data.analytics.RentsLongEvents
import ru.belnolor.rents_long.data.network.api.LongRentApi
import ru.belnolor.rents_long.domain.entity.TariffsScreenData
import ru.belnolor.rents_long.domain.interactor.TariffInteractorImpl
import ru.belnolor.rents_long.presentation.common.mapper.DatePeriodMapper
import ru.belnolor.rents_long.presentation.tariffs.TariffsCommands
import ru.belnolor.rents_long.presentation.tariffs.TariffsScreenUiAction
import ru.belnolor.rents_long.presentation.tariffs.TariffsUiHandler
import ru.belnolor.rents_long.presentation.tariffs.TariffsViewModel
import ru.belnolor.rents_long.presentation.tariffs.mapper.TariffsMapper
import ru.belnolor.rents_long.ui.tariffs.card.TariffCardUiData
import ru.belnolor.rents_long.ui.tariffs.layout.TariffsLayoutUiData
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.Tariff
import ru.belnolor.util.android.domain.ResourceManagerImpl

/**
 * The tariffs of a car for the chosen period, loaded from a rent service on this machine: the
 * server's chosen tariff is preselected, a tap moves the selection, Next goes on to the delivery
 * address with the selected tariff, a failed load shows the error state.
 */
@RunWith(RobolectricTestRunner::class)
class TariffsServerTest {

    /**
     * A fresh server starts with each test instance and is shut down after each test.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * Commands may be added from whatever thread the flow emits on while the test thread reads
     * them, so the list is safe to use across threads.
     */
    private val commands = CopyOnWriteArrayList<TariffsCommands>()
    private val period = DateTimePeriod(LocalDateTime.of(2026, 12, 20, 10, 0), LocalDateTime.of(2027, 1, 20, 10, 0))

    /**
     * Built on first access, which in both tests comes after the response is enqueued, so the
     * first load finds an answer waiting.
     */
    private val model by lazy {
        // Every service URL points at the local server; resolveUrl returns the given URL
        // unchanged, and an empty string for null.
        val urls = object : ApiUrlProvider {
            override fun resolveUrl(url: String?) = url.orEmpty()
            override fun getBffServiceUrl(bffServiceName: String) = server.url("/").toString()
            override val bffUrl = server.url("/").toString()
            override val apiUrl = server.url("/").toString()
        }
        // Unknown keys in the body are ignored, and Url fields are decoded through the same URL
        // provider.
        val json = Json {
            ignoreUnknownKeys = true
            explicitNulls = false
            serializersModule = SerializersModule { contextual(Url::class, UrlSerializer(urls)) }
        }
        val api = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(json.asConverterFactory("application/json; charset=utf-8".toMediaType()))
            .build()
            .create(LongRentApi::class.java)
        // Dates cannot be changed here, so the fixed period is what goes on with the Next command.
        TariffsViewModel(
            screenData = TariffsScreenData(
                regionCode = "msk",
                carName = "Kia Rio",
                carImageUrl = "http://localhost/rio.png",
                carConfigurationId = 42,
                dateSelection = TariffsScreenData.DateSelection.Disabled(period),
            ),
            tariffsInteractor = TariffInteractorImpl(api),
            uiHandler = TariffsUiHandler(
                TariffsMapper(DatePeriodMapper(ResourceManagerImpl(RuntimeEnvironment.getApplication()))),
            ),
            analyticsSender = AnalyticsSender(
                analytics = object : Analytics {
                    // Analytics events are accepted and dropped.
                    override val name = "test"
                    override fun track(event: AnalyticEvent) = Unit
                },
                events = RentsLongEvents(),
            ),
        ).also { model -> model.flow.onEach { commands += it }.launchIn(CoroutineScope(Dispatchers.Unconfined)) }
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `tariffs load with the chosen one selected, a tap moves the selection and Next goes on with it`() {
        // Two tariffs; the server marks the first, week, as chosen.
        server.enqueue(
            MockResponse().setBody(
                """{"tariffs":[
                  {"type":"week","chosen":true,"price":{"value":"3 000 ₽"},"title":"Week","options":[],"footerInfo":[]},
                  {"type":"month","chosen":false,"price":{"value":"2 500 ₽"},"title":"Month","options":[],"footerInfo":["from 30 days"]}
                ]}""",
            ),
        )
        // Waits until the load has turned into the data state; until then the state is loading or
        // error.
        waitFor { model.state.value is TariffsLayoutUiData.Data }

        // Returns the first recorded request, the tariffs load.
        val request = server.takeRequest()
        assertEquals("POST /v1/tariffs", "${request.method} ${request.path}")
        val body = JSONObject(request.body.readUtf8())
        assertEquals("msk", body.getString("regionCode"))
        // The request carries the configuration id and region from the screen data.
        assertEquals(42, body.getInt("configurationId"))
        // The server's chosen flag becomes the initial selection: week selected, month not.
        assertEquals(listOf(true, false), selection())
        assertEquals("Kia Rio", (model.state.value as TariffsLayoutUiData.Data).carModel)

        // Tapping month moves the selection, so week is no longer selected.
        model.onAction(TariffsScreenUiAction.TariffClick(Tariff.Id("month")))
        assertEquals(listOf(false, true), selection())

        model.onAction(TariffsScreenUiAction.NextButtonClick)
        // Next sends exactly one command, carrying the configuration id, the region, the tariff
        // selected last and the period.
        assertEquals(listOf<TariffsCommands>(TariffsCommands.SelectAddress(42, "msk", Tariff.Id("month"), period)), commands)
    }

    @Test
    fun `a failed load shows the error state and Next then goes nowhere`() {
        // A 500 status with no body makes the load fail.
        server.enqueue(MockResponse().setResponseCode(500))

        waitFor { model.state.value == TariffsLayoutUiData.Error }
        model.onAction(TariffsScreenUiAction.NextButtonClick)
        // After the error state, Next sends no command at all.
        assertTrue(commands.isEmpty())
    }

    /**
     * Every card must be in the Select state, or the cast fails the test.
     */
    private fun selection() = (model.state.value as TariffsLayoutUiData.Data).tariffs
        .map { (it.state as TariffCardUiData.State.Select).isSelected }

    /**
     * Polls for up to 10 seconds. Each round runs the tasks queued on Robolectric's main looper,
     * then sleeps 20 ms so the network call on another thread can progress; on timeout check
     * throws IllegalStateException.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
