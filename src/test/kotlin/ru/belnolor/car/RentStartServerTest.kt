/*
 * Runs the rent-start repository against a MockWebServer through a real Retrofit CarApi with a
 * Gson converter. A stub publisher counts awaitPublish calls and a stub error handler records
 * every error it is given. Each test calls repo.start with an order and two bluetooth flags, then
 * checks three things: the request that reached the server, how many publishes were awaited, and
 * which errors were handled. MUTATOR_FIRST is expected to POST and then await one publish. A
 * refused POST is expected to be handled and rethrown without awaiting. RENT_ONLY is expected to
 * send nothing and only await.
 */
package ru.belnolor.car

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.car.data.api.CarApi
import ru.belnolor.car.data.mapper.rent_start.RentStartRequestDtoMapper
import ru.belnolor.car.data.repo.RentStartRepoImpl
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentMutateOrder
import ru.belnolor.rent.domain.interactor.RentErrorHandler
import ru.belnolor.rent.domain.interactor.RentPublisher

/** Starting the rent of a booked car against a rent service on this machine. */
@RunWith(RobolectricTestRunner::class)
class RentStartServerTest {

    /**
     * Started while the test is constructed, so that server.url("/") has a port when the repo
     * field below builds its Retrofit base URL. tearDown shuts it down after each test.
     */
    private val server = MockWebServer().apply { start() }

    /**
     * Incremented by awaitPublish. The tests expect 1 after a sent or skipped start and 0 after a
     * refused one.
     */
    private var publishesAwaited = 0
    /**
     * Filled by both handler methods in call order, so a single refused start leaves exactly one
     * entry.
     */
    private val handledErrors = mutableListOf<Throwable>()

    private val repo = RentStartRepoImpl(
        api = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CarApi::class.java),
        rentPublisher = object : RentPublisher {
            override fun publish(rent: Rent?) = Unit
            override suspend fun awaitPublish() {
                publishesAwaited++
            }
        },
        rentErrorHandler = object : RentErrorHandler {
            // Records the error and hands back the caller's fallback result unchanged.
            override suspend fun <T> handleErrorWithResult(err: Throwable, result: T): T {
                handledErrors += err
                return result
            }

            override suspend fun handleError(err: Throwable) {
                handledErrors += err
            }
        },
        requestDtoMapper = RentStartRequestDtoMapper()
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `the start is sent with the bluetooth flags and then waits for the rent update`() = runBlocking {
        // "{}" is the whole reply. The test reads the outgoing request, not the parsed answer.
        server.enqueue(MockResponse().setBody("{}"))

        repo.start(RentMutateOrder.MUTATOR_FIRST, bleEnabled = true, bleOn = false)

        val request = server.takeRequest()
        val body = JSONObject(request.body.readUtf8())
        assertEquals("POST /api/v2/car-rent", "${request.method} ${request.path}")
        assertEquals(true, body.getBoolean("bleEnabled"))
        assertEquals(false, body.getBoolean("bleOn"))
        // usedTokens is expected to be present as an empty JSON array, not left out.
        assertEquals(0, body.getJSONArray("usedTokens").length())
        assertEquals(1, publishesAwaited)
    }

    @Test
    fun `a refused start goes to the rent error handler and is rethrown, with no wait`() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(409).setBody("{}"))

        val thrown = runCatching { repo.start(RentMutateOrder.MUTATOR_FIRST, bleEnabled = false, bleOn = false) }
            .exceptionOrNull()

        // The cast throws if start returned normally (thrown is null) or failed with something
        // other than an HttpException.
        assertEquals(409, (thrown as HttpException).code())
        // assertSame shows that the object the handler received is the very one rethrown, not a
        // wrapper.
        assertSame(thrown, handledErrors.single())
        assertEquals(0, publishesAwaited)
    }

    @Test
    fun `a rent already started elsewhere is only awaited, nothing is sent`() = runBlocking {
        repo.start(RentMutateOrder.RENT_ONLY, bleEnabled = true, bleOn = true)

        // No response was queued, and a request count of zero shows none was attempted.
        assertEquals(0, server.requestCount)
        assertEquals(1, publishesAwaited)
    }
}
