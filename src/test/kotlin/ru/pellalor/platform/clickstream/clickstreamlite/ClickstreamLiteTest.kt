/*
 * Checks ClickstreamLite's batching against a local JDK HttpServer. Nine tracked events send
 * nothing. The tenth sends one JSON package holding all ten events, with the API key in meta, the
 * hashed login in profile and each event's properties. The network client is built from an
 * OkHttpClient through ClickstreamManager and NetworkClientFactory.
 */
package ru.pellalor.platform.clickstream.clickstreamlite

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import spay.ui.ClickstreamManager
import spay.ui.NetworkClientFactory

@RunWith(RobolectricTestRunner::class)
class ClickstreamLiteTest {

    private val bodies = LinkedBlockingQueue<String>()
    /**
     * The server starts when the test instance is created; JUnit creates one instance per test, so
     * each test gets its own server, stopped in tearDown.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/metrics") { exchange ->
            bodies.add(exchange.requestBody.readBytes().decodeToString())
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun `events go out in one package once the batch is full`() {
        // The merged manifest gives the application no label yet; the package's meta reads it.
        RuntimeEnvironment.getApplication().applicationInfo.nonLocalizedLabel = "Deli"
        val clickstream = ClickstreamLite.Builder(
            "app-key", "http://127.0.0.1:${server.address.port}/metrics", RuntimeEnvironment.getApplication()
        ).setNetworkClientBuilder(NetworkClientFactory(ClickstreamManager(OkHttpClient()))).build()
        // The hashed login set here is expected in the package's profile.
        clickstream.setHashedUserLogin("user-hash")

        repeat(9) { clickstream.track(ClickstreamEvent("payment", "open-$it")) }
        // Half a second with no body shows that nine events stay queued.
        assertNull(bodies.poll(500, TimeUnit.MILLISECONDS))

        clickstream.track(ClickstreamEvent("payment", "open-9", properties = mapOf("screen" to "order")))
        // Waits up to ten seconds for the package; a missing body fails on the non-null assertion.
        val sent = JSONObject(bodies.poll(10, TimeUnit.SECONDS)!!)
        assertEquals(10, sent.getJSONArray("events").length())
        assertEquals("app-key", sent.getJSONObject("meta").getString("apiKey"))
        assertEquals("user-hash", sent.getJSONObject("profile").getString("userHash"))
        // Properties are sent as an array of entries, and the tenth event's first entry carries
        // the value order.
        assertEquals("order", sent.getJSONArray("events").getJSONObject(9).getJSONArray("properties").getJSONObject(0).getString("value"))
    }
}
