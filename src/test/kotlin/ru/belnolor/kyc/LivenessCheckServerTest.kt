/*
 * Checks UserVerificator with its real interactor, repo and Retrofit API against a MockWebServer
 * whose dispatcher stores the last result posted for each session and answers status GETs from it.
 * Without Robolectric, the dispatchers provider maps main onto Default. nextResult subscribes to
 * observeResults before running its action, so each verdict the action causes is caught, and it
 * times out after 5 seconds.
 */
package ru.belnolor.kyc

import java.net.URLDecoder
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.kyc.data.LivenessStatus
import ru.belnolor.kyc.data.api.LivenessApi
import ru.belnolor.kyc.data.interactor.LivenessInteractor
import ru.belnolor.kyc.data.interactor.UserVerificator
import ru.belnolor.kyc.data.repo.LivenessRepoImpl
import ru.belnolor.kyc.domain.entity.LivenessMeta
import ru.belnolor.kyc.domain.entity.LivenessVerificationResult
import ru.belnolor.liveness.DeliLivenessProvider
import ru.belnolor.liveness.LivenessResult
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider

/** The liveness check against a verification service on this machine that judges a session by the last result sent for it. */
class LivenessCheckServerTest {

    /**
     * The last "result" value per session, written by the server's dispatcher and read by the
     * final assert.
     */
    private val results = mutableMapOf<String, String>()

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Both "/api/v1/liveness/session/s1/action" and "/api/v1/liveness/session/s1" give
                // "s1".
                val session = request.path.orEmpty().removePrefix("/api/v1/liveness/session/").substringBefore('/')
                return when {
                    request.method == "POST" && request.path == "/api/v1/liveness/session/$session/action" -> {
                        // The body is parsed as an URL-encoded form; getValue throws if "result"
                        // is missing.
                        val form = request.body.readUtf8().split("&").associate {
                            it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8")
                        }
                        results[session] = form.getValue("result")
                        MockResponse().setBody("""{"success":true}""")
                    }
                    // No result yet gives waiting, "success" gives passed, and any other value,
                    // for example "rejected", gives rejected with its payload.
                    request.method == "GET" -> when (results[session]) {
                        null -> MockResponse().setBody("""{"status":"waiting"}""")
                        "success" -> MockResponse().setBody("""{"status":"passed"}""")
                        else -> MockResponse().setBody(
                            """{"status":"rejected","payload":{"title":"Not passed","body":"Face not seen","showSupportButton":true}}"""
                        )
                    }
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        // Started after the dispatcher is set, so no request can reach the default queue.
        start()
    }

    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(LivenessApi::class.java)

    /**
     * main() returns Default for both modes, so nothing needs an Android main looper.
     */
    private val dispatchers = object : DispatchersProvider {
        override val default = Dispatchers.Default
        override fun main(isImmediate: Boolean) = Dispatchers.Default
        override val io = Dispatchers.IO
    }

    private val verificator = UserVerificator(
        livenessProvider = DeliLivenessProvider { null },
        interactor = LivenessInteractor(LivenessRepoImpl(api)),
        runner = CoroutineRunner(dispatchers),
    )

    /**
     * Session "s1" at this server's address; the dispatcher keys results by that id.
     */
    private val meta = LivenessMeta(server.url("/").toString(), "s1", 3, LivenessMeta.Status.created, "token")

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `without the camera nothing starts, and a sent result is checked with the service's verdict`() = runBlocking {
        // With the camera not allowed, verify reports MissedCameraPermission.
        assertEquals(LivenessVerificationResult.MissedCameraPermission, nextResult { verificator.verify(false, meta) })

        // "success" is stored, so the status GET answers passed, which maps to LivenessStatus.Ok.
        assertEquals(
            LivenessVerificationResult.Checked(LivenessStatus.Ok, meta),
            nextResult { verificator.sendResult(meta, LivenessResult("a1", LivenessResult.Status.success)) },
        )
        // The payload's title, body and support flag appear in LivenessStatus.Error.
        assertEquals(
            LivenessVerificationResult.Checked(LivenessStatus.Error("Not passed", "Face not seen", true), meta),
            nextResult { verificator.sendResult(meta, LivenessResult("a2", LivenessResult.Status.rejected, "blur")) },
        )
        // One entry: the second post overwrote "success" for "s1".
        assertEquals(mapOf("s1" to "rejected"), results)
    }

    /**
     * UNDISPATCHED runs the async body into first()'s suspension at once, so the collector is in
     * place before action() runs. withTimeout throws TimeoutCancellationException if no result
     * arrives within 5 seconds.
     */
    private suspend fun nextResult(action: () -> Unit): LivenessVerificationResult = withTimeout(5_000) {
        val next = async(start = CoroutineStart.UNDISPATCHED) { verificator.observeResults().first() }
        action()
        next.await()
    }
}
