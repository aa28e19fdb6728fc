/*
 * Tests BlePackRepositoryImpl directly against a MockWebServer. A reserve response is decoded
 * through the contextual BlePackDeserializer, saved for a rent through BlePackEncryptor into
 * shared preferences, and then read back by a second repository that shares only that preferences
 * file. Other tests check that a pack with no tokens is treated as absent and how the release
 * request sorts token states into used and failed lists. The last test checks that a stored value
 * that cannot be read is removed. Every network test enqueues its answer before calling the
 * repository and then takes the recorded request to check the method, path and JSON body.
 */
package ru.belnolor.offline_mode

import android.content.Context
import org.robolectric.RuntimeEnvironment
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import ru.belnolor.ble_interaction.domain.entity.BleCommandType
import ru.belnolor.offline_mode.data.local.BlePackEncryptor
import ru.belnolor.offline_mode.data.local.LocalBlePack
import ru.belnolor.offline_mode.data.local.LocalBlePack.TokenState
import ru.belnolor.offline_mode.data.network.api.BlePackApi
import ru.belnolor.offline_mode.data.network.serializer.BlePackDeserializer
import ru.belnolor.offline_mode.data.repository.BlePackRepositoryImpl
import ru.belnolor.offline_mode.domain.entity.BlePack
import ru.belnolor.offline_mode.domain.entity.BlePackButtonType
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The offline BLE pack: reserved from a server on this machine, kept on the phone, released after the rent. */
@RunWith(RobolectricTestRunner::class)
class BlePackServerTest {

    private val server = MockWebServer().apply { start() }
    // As the app's network Json: absent optional fields decode as null.
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        serializersModule = SerializersModule { contextual(BlePack::class, BlePackDeserializer()) }
    }
    /**
     * The "ble_pack_test" file is shared by every repository built in a test, which lets the
     * second instance in the first test read what the first one saved.
     */
    private val prefs = RuntimeEnvironment.getApplication()
        .getSharedPreferences("ble_pack_test", Context.MODE_PRIVATE)

    private val repository = BlePackRepositoryImpl(
        blePackEncryptor = BlePackEncryptor(DispatchersProviderImpl()),
        sharedPreferences = prefs,
        blePackApi = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(BlePackApi::class.java),
        json = json,
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `a reserved pack is stored for the rent with every token available`() = runBlocking {
        // Two tokens and one CarOpen button with two commands, where only the second gives its own
        // delayAfterInMs (300).
        server.enqueue(
            MockResponse().setBody(
                """{"id":7,"tokens":["aa01","bb02"],"buttons":[{"identifier":"CarOpen","label":"Open",
                   "commands":[{"identifier":"Releasepark","instructions":["5"]},
                               {"identifier":"Check","instructions":["0c"],"delayAfterInMs":300}]}]}"""
            )
        )

        // The idempotency key passed here must show up unchanged in the request body, as checked
        // below.
        val pack = repository.loadBlePack("key-1")!!
        repository.savePackToCache(pack, "rent-1")

        val request = server.takeRequest()
        assertEquals("POST /api/v1/offline-access/reserve", "${request.method} ${request.path}")
        assertEquals("key-1", JSONObject(request.body.readUtf8()).getString("idempotencyKey"))

        // A new instance built with a plain Retrofit holds nothing from the first one except the
        // preferences file, so this read goes through storage and decryption.
        val stored = BlePackRepositoryImpl(
            BlePackEncryptor(DispatchersProviderImpl()), prefs,
            Retrofit.Builder().baseUrl(server.url("/")).build().create(BlePackApi::class.java), json
        ).getLocalPacks()!!
        assertEquals("rent-1", stored.rentId)
        // Right after reservation every token, in this case both, is stored as Available.
        assertEquals(mapOf("aa01" to TokenState.Available, "bb02" to TokenState.Available), stored.tokens)
        val open = stored.buttons.single { it.identifier == BlePackButtonType.OPEN_CAR.value }
        // The wire identifiers Releasepark and Check come through as these command types' values,
        // in the response's order.
        assertEquals(listOf(BleCommandType.RELEASE_PARK.value, BleCommandType.CHECK.value), open.commands.map { it.identifier })
        // A command without its own pause waits 100 ms.
        assertEquals(listOf(100L, 300L), open.commands.map { it.delayAfterInMs })
    }

    @Test
    fun `a pack without tokens counts as no pack`() = runBlocking {
        // The id and buttons parse fine, but an empty token list alone makes loadBlePack return
        // null.
        server.enqueue(MockResponse().setBody("""{"id":3,"tokens":[],"buttons":[]}"""))

        assertNull(repository.loadBlePack("key-2"))
    }

    @Test
    fun `the release names used and failed tokens and what the user did`() = runBlocking {
        server.enqueue(MockResponse().setBody("{}"))
        // One token per state, so each state's place in the release body is checked once.
        val pack = LocalBlePack(
            id = 9,
            rentId = "rent-2",
            tokens = linkedMapOf(
                "t1" to TokenState.Activated,
                "t2" to TokenState.Expired,
                "t3" to TokenState.FailedConnected(1),
                "t4" to TokenState.Invalid,
                "t5" to TokenState.Available,
            ),
            buttons = emptyList(),
            userActions = listOf(LocalBlePack.UserInteraction("Check", listOf("00"), "t1", "ff")),
        )
        // This mix of states counts as used before the pack reaches updateLocalPack, which here
        // sends the release request taken below.
        assertTrue(pack.isUsed())

        repository.updateLocalPack(pack)

        val request = server.takeRequest()
        val body = JSONObject(request.body.readUtf8())
        assertEquals("POST /api/v1/offline-access/release", "${request.method} ${request.path}")
        assertEquals(9, body.getInt("id"))
        // Activated and Expired go to usedTokens, in map order.
        assertEquals("[\"t1\",\"t2\"]", body.getJSONArray("usedTokens").toString())
        // FailedConnected and Invalid go to failedTokens, while Available (t5) appears in neither
        // list.
        assertEquals("[\"t3\",\"t4\"]", body.getJSONArray("failedTokens").toString())
        // Each user action becomes an entry in commands, carrying its fourth constructor argument
        // as telemetry.
        assertEquals("ff", body.getJSONArray("commands").getJSONObject(0).getString("telemetry"))
    }

    @Test
    fun `an unreadable stored pack is wiped`() = runBlocking {
        // Plain text under the key the repository reads, so it cannot decode it; commit writes it
        // synchronously before the read.
        prefs.edit().putString("KEY_BLE_PACK", "not a pack").commit()

        assertNull(repository.getLocalPacks())
        // The key is removed as well as null being returned, so the bad value is not read again
        // later.
        assertNull(prefs.getString("KEY_BLE_PACK", null))
    }
}
