/*
 * Tests the interactor that reserves the offline BLE pack and gives it back, over a real
 * BlePackRepositoryImpl that talks to a MockWebServer and stores into Robolectric shared
 * preferences. Each test queues canned answers first, since the server replies in enqueue order,
 * then calls the interactor and reads the recorded requests back. The first two tests check how
 * the reservation is retried. The third stores a pack, invalidates it and checks both the release
 * body and the emptied local store. The rent observer is a stub that reports no rent at all.
 */
package ru.belnolor.offline_mode

import android.content.Context
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import ru.belnolor.offline_mode.data.local.BlePackEncryptor
import ru.belnolor.offline_mode.data.local.LocalBlePack
import ru.belnolor.offline_mode.data.local.LocalBlePack.TokenState
import ru.belnolor.offline_mode.data.network.api.BlePackApi
import ru.belnolor.offline_mode.data.network.serializer.BlePackDeserializer
import ru.belnolor.offline_mode.data.repository.BlePackRepositoryImpl
import ru.belnolor.offline_mode.domain.entity.BlePack
import ru.belnolor.offline_mode.domain.interactor.BlePackInteractorImpl
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.domain.DispatchersProviderImpl

/** Getting and giving back the offline BLE pack around a rent. */
@RunWith(RobolectricTestRunner::class)
class BlePackInteractorTest {

    /**
     * Started when the instance is built; JUnit makes a new instance per test, so each test gets
     * its own server and queue, shut down in tearDown.
     */
    private val server = MockWebServer().apply { start() }
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        // Registers BlePackDeserializer as the contextual serializer, so the Retrofit converter
        // decodes reserve responses into BlePack through it.
        serializersModule = SerializersModule { contextual(BlePack::class, BlePackDeserializer()) }
    }
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ble_pack_interactor", Context.MODE_PRIVATE)
    /**
     * Arguments in order: encryptor, preferences, API, Json, the same order BlePackServerTest
     * passes by name.
     */
    private val repository = BlePackRepositoryImpl(
        BlePackEncryptor(DispatchersProviderImpl()),
        prefs,
        Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(BlePackApi::class.java),
        json,
    )
    /**
     * The rent flow emits only null, and every query returns null or false, so the interactor
     * works with no current, last or active rent.
     */
    private val interactor = BlePackInteractorImpl(repository, object : RentObserver {
        override val rentFlow = flowOf<Rent?>(null)
        override suspend fun fetchCurrentRent(): Rent? = null
        override fun getCurrentRent(): Rent? = null
        override fun isRentActive() = false
        override fun getLastRent(): Rent? = null
    })

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `the reservation is tried three times with one idempotency key`() = runBlocking {
        // Two 503 answers then a success, so the pack only arrives on the third attempt.
        repeat(2) { server.enqueue(MockResponse().setResponseCode(503)) }
        server.enqueue(MockResponse().setBody("""{"id":5,"tokens":["aa"],"buttons":[]}"""))

        val pack = interactor.loadBlePack()

        assertEquals(5, pack?.id)
        // Reads the bodies of all three attempts; the set of their keys having size 1 proves each
        // retry reused the first attempt's idempotencyKey rather than making a new one.
        val keys = List(3) { JSONObject(server.takeRequest().body.readUtf8()).getString("idempotencyKey") }
        assertEquals(1, keys.toSet().size)
    }

    @Test
    fun `after three failures there is no pack`() = runBlocking {
        repeat(3) { server.enqueue(MockResponse().setResponseCode(503)) }

        assertNull(interactor.loadBlePack())
        // Exactly three requests, so the interactor stops after the third failure and returns null
        // without a fourth try.
        assertEquals(3, server.requestCount)
    }

    @Test
    fun `invalidating marks unused tokens expired, releases them and forgets the pack`() = runBlocking {
        // Answers the release call that invalidateAllTokens makes.
        server.enqueue(MockResponse().setBody("{}"))
        // Token a is unused (Available) and b has failed; linkedMapOf keeps that order in the
        // arrays checked below.
        interactor.saveBlePack(
            LocalBlePack(
                id = 8,
                rentId = "rent-3",
                tokens = linkedMapOf("a" to TokenState.Available, "b" to TokenState.FailedConnected(1)),
                buttons = emptyList(),
            )
        )

        interactor.invalidateAllTokens()

        val body = JSONObject(server.takeRequest().body.readUtf8())
        // The unused token comes back among usedTokens, because invalidating turns it into
        // Expired, a state the release reports as used.
        assertEquals("[\"a\"]", body.getJSONArray("usedTokens").toString())
        assertEquals("[\"b\"]", body.getJSONArray("failedTokens").toString())
        // After the release the stored pack is gone, so loading it locally gives null.
        assertNull(interactor.loadLocalBlePack())
    }
}
