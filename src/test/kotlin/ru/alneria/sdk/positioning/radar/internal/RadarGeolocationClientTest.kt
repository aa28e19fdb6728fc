/*
 * Tests a client for a geolocation API and a cell tower collector under Robolectric.
 * AnsweringClient stands in for the HTTP transport: it records the URL and body of the last post
 * and returns a fixed status code and body. resultFor then builds a fresh client and runs
 * getGeolocation on one shared request, so each test can inspect the returned Result. The last two
 * tests feed Robolectric's shadow TelephonyManager with cell info and check what
 * CellTowerDataCollector reports for it.
 */
package ru.alneria.sdk.positioning.radar.internal

import android.os.SystemClock
import android.telephony.TelephonyManager
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellIdentityLteBuilder
import org.robolectric.shadows.CellIdentityNrBuilder
import org.robolectric.shadows.CellInfoLteBuilder
import org.robolectric.shadows.CellInfoNrBuilder
import org.robolectric.shadows.ShadowSystemClock
import ru.alneria.sdk.Result
import ru.alneria.sdk.positioning.radar.RadarApiHttpClient

@RunWith(RobolectricTestRunner::class)
class RadarGeolocationClientTest {
    /**
     * Every post returns the same code and body given at construction, so each test picks the
     * server's answer; the body defaults to empty for the status-only cases.
     */
    private class AnsweringClient(private val code: Int, private val body: String = "") : RadarApiHttpClient {
        /**
         * Holds only the most recent call's values and stays null until post runs.
         */
        var lastUrl: String? = null
        var lastBody: String? = null

        override fun post(url: String, body: String, headers: Map<String, String>): RadarApiHttpClient.Response {
            lastUrl = url
            lastBody = body
            return RadarApiHttpClient.Response(code, this.body)
        }
    }

    /**
     * The first test checks that this request's sessionUUID appears in the JSON that was sent.
     */
    private val request = RadarRequest(sessionUUID = "s-1", captureTimestampUnix = 100)

    private fun resultFor(http: RadarApiHttpClient) = runBlocking {
        RadarGeolocationClient("key-1", "https://radar.example", "app", http).getGeolocation(request)
    }

    @Test
    fun `a located response gives the position, and the request goes to v2 geolocation with the key`() {
        val http = AnsweringClient(200, """{"state":"located","statusCode":200,"location":{"latitude":55.7,"longitude":37.6,"accuracy":30.0}}""")
        val result = resultFor(http)

        assertEquals(55.7, (result as Result.Success).value.location!!.latitude, 1e-9)
        // The expected URL is the base plus /v2/geolocation, with the key as a query parameter.
        assertEquals("https://radar.example/v2/geolocation?key=key-1", http.lastUrl)
        assertTrue(http.lastBody!!.contains("\"sessionUUID\":\"s-1\""))
    }

    @Test
    fun `status codes map to their errors, and no content is not located`() {
        // A 204 is not a failure: it gives a Success whose state is "geoposition_is_not_located".
        // The codes 402, 403 and 429 each map to a fixed error, while 500 gives an UnexpectedError
        // that carries the code and the raw body "oops".
        assertEquals("geoposition_is_not_located", (resultFor(AnsweringClient(204)) as Result.Success).value.state)
        assertEquals(RadarApiResponseError.QuotaExceeded, (resultFor(AnsweringClient(402)) as Result.Failure).error)
        assertEquals(RadarApiResponseError.InvalidApiKey, (resultFor(AnsweringClient(403)) as Result.Failure).error)
        assertEquals(RadarApiResponseError.RateLimitExceeded, (resultFor(AnsweringClient(429)) as Result.Failure).error)
        assertEquals(RadarApiResponseError.UnexpectedError(500, "oops"), (resultFor(AnsweringClient(500, "oops")) as Result.Failure).error)
    }

    @Test
    fun `a cell seen two seconds ago is reported with an age of two seconds`() {
        val context = RuntimeEnvironment.getApplication()
        val telephony = context.getSystemService(TelephonyManager::class.java)
        // The stamp is read before the clock moves, so the cell counts as seen at the current
        // elapsed time.
        val seenAtNanos = SystemClock.elapsedRealtimeNanos()
        shadowOf(telephony).setAllCellInfo(
            listOf(
                CellInfoLteBuilder.newBuilder()
                    .setCellIdentity(CellIdentityLteBuilder.newBuilder().setCi(7).setTac(12).build())
                    .setTimeStampNanos(seenAtNanos)
                    .build(),
            ),
        )
        // This moves Robolectric's elapsed-realtime clock forward by 2 s. The assertion expects
        // the age in milliseconds to be the current clock minus the cell's stamp, so 2 s of
        // nanoseconds becomes 2_000.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))

        // single() fails the test if there are zero or several towers, and !! fails it if
        // collect() returns null.
        val tower = CellTowerDataCollector(context, telephony).collect()!!.cellTowers.single()

        assertEquals(2_000L, tower.ageMs)
    }

    @Test
    fun `a 5G cell keeps its whole 36-bit cell id`() {
        val context = RuntimeEnvironment.getApplication()
        val telephony = context.getSystemService(TelephonyManager::class.java)
        shadowOf(telephony).setAllCellInfo(
            listOf(CellInfoNrBuilder.newBuilder().setCellIdentity(CellIdentityNrBuilder.newBuilder().setNci(0x9_8765_4321L).build()).build()),
        )

        val tower = CellTowerDataCollector(context, telephony).collect()!!.cellTowers.single()

        assertEquals(0x9_8765_4321L, tower.cellID)
    }
}
