/*
 * Runs MaasInteractorImpl over MaasRepoImpl and a Retrofit MaasApi pointed at a MockWebServer that
 * starts when the class is built, so the real request and mapping run against one queued JSON
 * answer. The JsonReader given to MaasMapper parses and prints with Gson and returns empty maps
 * from both map methods.
 */
package ru.belnolor.maas

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.maas.data.MaasApi
import ru.belnolor.maas.data.MaasInteractorImpl
import ru.belnolor.maas.data.MaasMapper
import ru.belnolor.maas.data.MaasRepoImpl

/** The MaaS car card: the car found by its number on a MaaS service on this machine. */
@RunWith(RobolectricTestRunner::class)
class MaasServerTest {

    private val server = MockWebServer().apply { start() }

    private val jsonReader = object : JsonReader {
        override fun parseJson(string: String): JsonElement? = JsonParser.parseString(string)
        override fun toJsonString(jsonElement: JsonElement) = jsonElement.toString()
        override fun parseJsonMap(jsonString: String): Map<*, *> = emptyMap<Any, Any>()
        override fun toMap(jsonElement: JsonElement): Map<*, *> = emptyMap<Any, Any>()
    }

    private val interactor = MaasInteractorImpl(
        repo = MaasRepoImpl(
            api = Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MaasApi::class.java),
            mapper = MaasMapper(jsonReader),
        )
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `the car is asked for by its number and its card filled from the answer`() = runBlocking {
        server.enqueue(
            MockResponse().setBody(
                """{"carId":"c1","tariffId":"t1","confirmationData":{"offer":"o1"},"title":"Kia Rio",
                "vehicleNumber":"А123АА77","fuel":"80%","description":"12 ₽/мин"}"""
            )
        )

        // runBlocking runs the suspend call on the test thread. By the time it returns, the
        // request has reached the server, so takeRequest below finds it already recorded.
        val data = interactor.loadMaasData("А123АА77")

        val request = server.takeRequest()
        assertEquals("/api/v2/maas/car-info", request.requestUrl!!.encodedPath)
        // queryParameter decodes the value, so the number compares equal to the one passed in,
        // even though the non-ASCII characters travel percent-encoded.
        assertEquals("А123АА77", request.requestUrl!!.queryParameter("vehicleNumber"))
        assertEquals("c1", data.carId)
        assertEquals("Kia Rio", data.headerText)
        assertEquals("80%", data.fuelPercent)
        assertEquals("12 ₽/мин", data.tariffInfo)
        // The confirmationData object comes back as its JSON text, and the absent
        // reserveButtonText maps to an empty string.
        assertEquals("""{"offer":"o1"}""", data.confirmation)
        assertEquals("", data.reserveButtonText)
    }
}
