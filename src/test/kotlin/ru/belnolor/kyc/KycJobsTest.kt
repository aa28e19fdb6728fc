package ru.belnolor.kyc

import android.Manifest
import android.widget.Button
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.car.domain.dto.LivenessMetaDto
import ru.belnolor.kyc.domain.entity.KycState
import ru.belnolor.kyc.domain.interactor.KycActionObserver
import ru.belnolor.kyc.navigation.KycStartParams
import ru.belnolor.kyc.ui.KycFragment
import ru.belnolor.support.waitFor
import ru.fendatia.cbr.core.CBRMobileSDK
import ru.fendatia.cbr.presentation.screen.CBRAppActivity

/**
 * The identity check as the car review's router opens it (KycFragment with its start params), in
 * the app's own graph: with the camera allowed, DeliLivenessProvider hands the session's address
 * and token to the liveness SDK, whose screen opens; when the user leaves it, the outcome goes to
 * the verification service on this machine, whose refusal ends the check with the failure sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class KycJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the SDK gets the session, and leaving the face check sends its outcome and shows the service's refusal`() {
        job.answer("/api/v1/liveness/session/7", """{"success":true,"status":"rejected","payload":{"title":"Not passed","body":"Face not seen","showSupportButton":true}}""")
        job.answer("/api/v1/liveness/session/7/action", """{"success":true}""")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val states = CopyOnWriteArrayList<KycState>()
        job.get<KycActionObserver>().states().onEach { states += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        val params = KycStartParams(LivenessMetaDto(job.server.url("/").toString(), 7, "created", 0, "t"), false)

        val host = job.show(KycFragment.createFragment(params))

        // DeliLivenessProvider launched the SDK with the session's address and token; its screen is open and the user leaves it.
        val sdk = checkNotNull(CBRMobileSDK.current) { "the liveness SDK was not launched" }
        assertEquals(job.server.url("/").toString() to "t", sdk.baseUrl to sdk.accessToken)
        val check = job.open<CBRAppActivity>(shadowOf(host).nextStartedActivity).get()
        assertEquals("Liveness check", check.title.toString())
        check.findViewById<Button>(ru.fendatia.cbr.R.id.cbr_close).performClick()

        host.waitFor("Not passed")
        val sent = job.requests.filter { it.method == "POST" }.map { URLDecoder.decode(it.body.readUtf8(), "UTF-8") }
        assertEquals(listOf("error"), sent.map { it.substringAfter("result=").substringBefore('&') })
        assertEquals(KycState.Done, states.last())
        assertTrue(check.isFinishing)
    }
}
