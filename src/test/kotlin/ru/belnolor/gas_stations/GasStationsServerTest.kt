/*
 * Checks the gas station interactor against a local mock HTTP server, using a real Retrofit client
 * with the Gson converter and the real DTO mapper. Each test enqueues canned responses first, then
 * calls the interactor, then inspects what the server received and what came back. The server's
 * request count shows whether a read was served from the interactor's cache.
 */
package ru.belnolor.gas_stations

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.gas_stations.data.api.GasStationApi
import ru.belnolor.gas_stations.data.mapper.GasStationsDtoMapper
import ru.belnolor.gas_stations.domain.entity.GasStation
import ru.belnolor.gas_stations.domain.entity.GasStationId
import ru.belnolor.gas_stations.domain.interactor.GasStationsInteractorImpl

/** The gas stations for refuelling, from a stations service on this machine. */
@RunWith(RobolectricTestRunner::class)
class GasStationsServerTest {

    /**
     * Started as the instance is built, so its URL exists before the interactor below is created;
     * tearDown shuts it down after each test.
     */
    private val server = MockWebServer().apply { start() }

    /**
     * Declared after server because property initializers run in order and the base URL comes from
     * server.url("/").
     */
    private val interactor = GasStationsInteractorImpl(
        gasStationsApi = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(GasStationApi::class.java),
        gasStationsDtoMapper = GasStationsDtoMapper(),
    )

    @After
    fun tearDown() = server.shutdown()

    /**
     * Four items: s1 and s2 are complete, the third has a blank id and the fourth has no
     * coordinates, so only two should survive mapping.
     */
    private val stations = """{"items":[
        {"id":"s1","name":"АЗС 1","address":"Тверская, 1","lat":55.7,"lon":37.6,"type":"e100"},
        {"id":"s2","name":"АЗС 2","address":"Арбат, 2","lat":55.8,"lon":37.5,"type":"other"},
        {"id":" ","name":"без id","lat":55.0,"lon":37.0},
        {"id":"s4","name":"без места"}]}"""

    @Test
    fun `stations without an id or a place are left out, the E100 ones are marked`() = runBlocking {
        server.enqueue(MockResponse().setBody(stations))

        val result = interactor.getGasStations()

        assertEquals("GET /api/v1/gas-stations", server.takeRequest().let { "${it.method} ${it.path}" })
        assertEquals(setOf(GasStationId("s1"), GasStationId("s2")), result.keys)
        assertEquals(GasStation.TYPE.E_100, result.getValue(GasStationId("s1")).type)
        assertEquals(GasStation.TYPE.OTHER, result.getValue(GasStationId("s2")).type)
        // Looked up by plain string id after the list was loaded; the request count of 1 below
        // shows that this read reaches no server.
        assertEquals("АЗС 1", interactor.getGasStation("s1")?.title)
        assertEquals(1, server.requestCount)
    }

    @Test
    fun `the list is loaded again after the cache is cleared`() = runBlocking {
        server.enqueue(MockResponse().setBody(stations))
        server.enqueue(MockResponse().setBody("""{"items":[]}"""))

        interactor.getGasStations()
        interactor.clearCache()

        // Only getGasStations ran before the clear, so the second request comes from this lookup.
        // It is answered with the empty list, so the lookup finds nothing.
        assertNull(interactor.getGasStation("s1"))
        assertEquals(2, server.requestCount)
    }
}
