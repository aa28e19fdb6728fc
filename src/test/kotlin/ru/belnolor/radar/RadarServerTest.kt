package ru.belnolor.radar

import java.time.LocalDateTime
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.radar.data.api.RadarApiImpl
import ru.belnolor.radar.data.api.RadarDynamicApi
import ru.belnolor.radar.data.dto.stop.RadarStopResponse
import ru.belnolor.radar.data.mapper.api.RadarStatusMapper
import ru.belnolor.radar.domain.entity.RadarStatus

/** The radar's status and stop against a radar service on this machine (older API, RadarBff off). */
@RunWith(RobolectricTestRunner::class)
class RadarServerTest {

    private val server = MockWebServer().apply { start() }

    private val urls = object : ApiUrlProvider {
        override fun resolveUrl(url: String?) = url.orEmpty()
        override fun getBffServiceUrl(bffServiceName: String) = server.url("/bff/$bffServiceName/").toString()
        override val bffUrl get() = server.url("/bff/").toString()
        override val apiUrl get() = server.url("/").toString()
    }

    private val api = RadarApiImpl(
        dynamicApi = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(RadarDynamicApi::class.java),
        urlProvider = urls,
        bffServiceName = "ride",
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `a running radar is read from the status endpoint into the walk time and auto booking`() = runBlocking {
        val start = LocalDateTime.now(ZoneOffset.UTC).minusMinutes(5).withNano(0)
        server.enqueue(
            MockResponse().setBody(
                """{"radar":{"book":true,"messageBooking":"booking","coordinates":{"lat":55.7,"lon":37.6},
                "radius":830,"duration":3600,"startAt":"${start}Z","passed":0.5,"title":"Ищем","subtitle":"рядом"}}"""
            )
        )

        val status = RadarStatusMapper().toRadarStatus(api.getRadarStatus())

        assertEquals("GET /v1/radar/status", server.takeRequest().let { "${it.method} ${it.path}" })
        status as RadarStatus.Enabled
        assertEquals(10, status.walkTimeMinutes)
        assertTrue(status.autoBook)
        assertTrue(status.searching)
        assertEquals("booking", status.messageBooking)
        assertEquals("Ищем", status.title)
    }

    @Test
    fun `no radar in the answer means the radar is off`() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"radar":null}"""))

        assertEquals(RadarStatus.Disabled, RadarStatusMapper().toRadarStatus(api.getRadarStatus()))
    }

    @Test
    fun `stopping posts to the stop endpoint`() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"message":"stopped","messageBooking":null}"""))

        val response = api.stopRadar()

        assertEquals("POST /v1/radar/stop", server.takeRequest().let { "${it.method} ${it.path}" })
        assertEquals("stopped", (response as RadarStopResponse.MApi).response.message)
    }
}
