/*
 * Runs MyBookingsViewModel against a local MockWebServer answering LongRentApi, capturing
 * analytics events and view model commands into lists. The test never asks for a load: the model
 * requests GET /v1/bookings by itself and is built with the test instance, before any response is
 * enqueued; MockWebServer's default queue holds such a request until a response is available.
 * State is read from uiState and awaited with waitFor, which idles the Robolectric main looper
 * until a condition holds or ten seconds pass. Commands are collected on an unconfined scope, so
 * the ones onAction sends are read right after it without waiting.
 */
package ru.belnolor.rents_long

import android.os.Looper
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
import ru.belnolor.rents_long.data.repository.bookings.BookingHistoryRepositoryImpl
import ru.belnolor.rents_long.presentation.mybookings.MyBookingsCommands
import ru.belnolor.rents_long.presentation.mybookings.MyBookingsUiAction
import ru.belnolor.rents_long.presentation.mybookings.MyBookingsUiHandler
import ru.belnolor.rents_long.presentation.mybookings.MyBookingsViewModel
import ru.belnolor.rents_long.presentation.mybookings.data.MyBookingsUiData
import ru.belnolor.rents_long.presentation.mybookings.mapper.MyBookingsMapper

/**
 * The long-term rent bookings list, loaded from a rent service on this machine: coming and past
 * bookings on their tabs, a tap opens the booking, a failed load shows the error state.
 */
@RunWith(RobolectricTestRunner::class)
class MyBookingsServerTest {

    /**
     * Started when the instance is created, before model is built, because the Retrofit base URL
     * and the URL provider both read server.url("/").
     */
    private val server = MockWebServer().apply { start() }
    /**
     * Every event AnalyticsSender passes to the recording Analytics object below, in order; the
     * first test reads the last one after a tap.
     */
    private val tracked = CopyOnWriteArrayList<AnalyticEvent>()
    /**
     * Commands the model emits, appended by the unconfined collector each test launches.
     */
    private val commands = CopyOnWriteArrayList<MyBookingsCommands>()

    private val model = run {
        // Every service URL is the mock server's root, and resolveUrl returns its input unchanged,
        // with null becoming an empty string; UrlSerializer uses it when decoding Url-typed
        // fields.
        val urls = object : ApiUrlProvider {
            override fun resolveUrl(url: String?) = url.orEmpty()
            override fun getBffServiceUrl(bffServiceName: String) = server.url("/").toString()
            override val bffUrl = server.url("/").toString()
            override val apiUrl = server.url("/").toString()
        }
        // ignoreUnknownKeys skips fields the DTOs lack, explicitNulls = false lets absent nullable
        // fields decode as null, and Url values decode through the contextual UrlSerializer.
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
        // Built eagerly inside run, so the model exists before any test body enqueues a response.
        MyBookingsViewModel(
            uiHandler = MyBookingsUiHandler(MyBookingsMapper()),
            repository = BookingHistoryRepositoryImpl(api),
            analyticsSender = AnalyticsSender(
                analytics = object : Analytics {
                    override val name = "test"
                    override fun track(event: AnalyticEvent) {
                        tracked += event
                    }
                },
                events = RentsLongEvents(),
            ),
        )
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `bookings are split into coming and past ones, and a tap opens the booking`() {
        // Two bookings, b-1 marked isFuture true and b-0 false; the split onto the two tabs
        // follows that flag.
        server.enqueue(
            MockResponse().setBody(
                """{"bookings":[
                  {"identifier":"b-1","title":"Kia Rio","bookingPeriod":"1-31 Jan","status":"Confirmed","imageUrl":"http://localhost/rio.png","isFuture":true},
                  {"identifier":"b-0","title":"Skoda Rapid","bookingPeriod":"1-30 Nov","status":"Finished","imageUrl":"http://localhost/rapid.png","isFuture":false}
                ]}""",
            ),
        )
        // Dispatchers.Unconfined runs the collector on the emitting thread, so a command sent from
        // onAction is in the list when onAction returns.
        model.commands.onEach { commands += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        waitFor { model.uiState.value.contentData is MyBookingsUiData.Data.Content }

        // takeRequest blocks until a request is recorded; by now content has arrived, so the load
        // request is already there.
        assertEquals("GET /v1/bookings", server.takeRequest().let { "${it.method} ${it.path}" })
        val content = model.uiState.value.contentData as MyBookingsUiData.Data.Content
        // Only b-1, the future booking, lands in futureRidesUiData, and only b-0 in
        // previousRidesUiData.
        assertEquals(listOf("b-1"), content.futureRidesUiData.map { (it as MyBookingsUiData.Data.Content.RideItem.Item).rideId })
        assertEquals(listOf("b-0"), content.previousRidesUiData.map { (it as MyBookingsUiData.Data.Content.RideItem.Item).rideId })

        // The tap emits OpenDetailsScreen for b-1 and tracks an event whose status "Confirmed" is
        // taken from the loaded booking.
        model.onAction(MyBookingsUiAction.OnCardClick("b-1"))
        assertEquals(listOf<MyBookingsCommands>(MyBookingsCommands.OpenDetailsScreen("b-1")), commands)
        assertEquals(mapOf("booking_id" to "b-1", "booking_status" to "Confirmed"), tracked.last().params)
    }

    @Test
    fun `a failed load shows the error state`() {
        // A 500 on the bookings request must turn contentData into Error; the test passes as soon
        // as waitFor sees it.
        server.enqueue(MockResponse().setResponseCode(500))
        model.commands.onEach { commands += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))

        waitFor { model.uiState.value.contentData == MyBookingsUiData.Data.Error }
    }

    /**
     * Throws IllegalStateException "timed out" once ten seconds pass; between checks it runs all
     * queued main looper tasks and sleeps 20 ms for the HTTP threads.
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
