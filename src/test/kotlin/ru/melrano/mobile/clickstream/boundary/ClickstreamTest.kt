/*
 * Runs the clickstream mediator end to end against a local JDK HttpServer that records each body
 * posted under /metrics. Each test fills a configurator manager with meta and profile collectors,
 * the server's URL, the default network event sender and the request converter. It wraps the
 * manager in a configurator with the database turned off and gets a mediator from the factory. Ten
 * processed events are expected in one request. Meta collected before processing travels with
 * them. A blocking queue lets the test thread wait for bodies posted from the SDK's threads.
 */
package ru.melrano.mobile.clickstream.boundary

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.melrano.mobile.clickstream.configuration.SberbankAnalyticsConfigurator
import ru.melrano.mobile.clickstream.configuration.SberbankAnalyticsDefaultConfigurator
import ru.melrano.mobile.clickstream.configuration.SberbankAnalyticsDefaultConfiguratorManager
import ru.melrano.mobile.clickstream.factory.DefaultNetworkFactory
import ru.melrano.mobile.clickstream.factory.SberbankAnalyticsFactory
import ru.melrano.mobile.clickstream.meta.AnalyticsMetaCollector
import ru.melrano.mobile.clickstream.meta.AnalyticsProfileCollector
import ru.melrano.mobile.clickstream.models.data.SberbankAnalyticsEvent

@RunWith(RobolectricTestRunner::class)
class ClickstreamTest {
    /**
     * Bodies arrive on the server's threads; the queue lets the test wait with a timeout.
     */
    private val bodies = LinkedBlockingQueue<String>()
    private lateinit var server: HttpServer

    @Before
    fun startCollector() {
        // Port 0 lets the system pick a free port, read back later through server.address.port.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/metrics") { exchange ->
            bodies.add(exchange.requestBody.readBytes().decodeToString())
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1)
            // Closing the exchange ends the response, so the client's request completes.
            exchange.close()
        }
        server.start()
    }

    @After
    fun stopCollector() = server.stop(0)

    @Test
    fun `a full batch of tracked events is posted to the collector as one request`() {
        val manager = SberbankAnalyticsDefaultConfiguratorManager().apply {
            setCollectors(AnalyticsMetaCollector(), AnalyticsProfileCollector())
            setUrl("http://127.0.0.1:${server.address.port}/metrics/app")
            setEventSender(DefaultNetworkFactory().createEventSender())
            setConverter(DefaultRequestBeanConverter())
        }
        // The database path activates AppMetrica with the SDK's placeholder key, which AppMetrica
        // refuses; without the database the factory takes the stub gateway.
        val configurator = object : SberbankAnalyticsConfigurator by SberbankAnalyticsDefaultConfigurator(manager) {
            override fun isDatabaseEnabled() = false
        }
        val mediator = SberbankAnalyticsFactory(configurator, RuntimeEnvironment.getApplication()).createMediator()

        // The first poll waits up to 20 seconds for the request, and every event name must appear
        // quoted in that one body.
        repeat(10) { mediator.process(SberbankAnalyticsEvent("tap_$it")) }

        val body = bodies.poll(20, TimeUnit.SECONDS)
        assertNotNull("no request reached the collector", body)
        (0 until 10).forEach { assertTrue(body!!.contains("\"tap_$it\"")) }
        // A second poll that stays empty for a second shows the ten events were not sent again in
        // another request.
        assertEquals(null, bodies.poll(1, TimeUnit.SECONDS))
    }

    @Test
    fun `collected meta is posted with the tracked events`() {
        val metaCollector = AnalyticsMetaCollector()
        val manager = SberbankAnalyticsDefaultConfiguratorManager().apply {
            setCollectors(metaCollector, AnalyticsProfileCollector())
            setUrl("http://127.0.0.1:${server.address.port}/metrics/app")
            setEventSender(DefaultNetworkFactory().createEventSender())
            setConverter(DefaultRequestBeanConverter())
        }
        val configurator = object : SberbankAnalyticsConfigurator by SberbankAnalyticsDefaultConfigurator(manager) {
            override fun isDatabaseEnabled() = false
        }
        val mediator = SberbankAnalyticsFactory(configurator, RuntimeEnvironment.getApplication()).createMediator()

        // Meta is collected before any event is processed; the posted JSON must carry it as a
        // key-value pair.
        metaCollector.collect(mapOf("appVersion" to "7.1.0"))
        repeat(10) { mediator.process(SberbankAnalyticsEvent("tap_$it")) }

        val body = bodies.poll(20, TimeUnit.SECONDS)
        assertTrue(body!!.contains("\"appVersion\":\"7.1.0\""))
    }
}
