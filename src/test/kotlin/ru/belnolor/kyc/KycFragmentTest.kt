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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.belnolor.registration.appJob
import ru.belnolor.app.DeliApp
import ru.belnolor.car.domain.dto.LivenessMetaDto
import ru.belnolor.kyc.domain.entity.KycState
import ru.belnolor.kyc.domain.interactor.KycActionObserver
import ru.belnolor.kyc.navigation.KycStartParams
import ru.belnolor.kyc.ui.KycFragment
import ru.belnolor.registration.waitFor

/**
 * The identity check as the car review's router opens it (KycFragment with its start params), in
 * the app's own graph: with the camera allowed the liveness SDK's screen opens; when the user
 * leaves it, the outcome goes to the verification service on this machine, whose refusal ends the
 * check with the failure sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class KycFragmentTest {

    @get:Rule val job = appJob()

    @Test
    fun `leaving the face check sends its outcome and the service's refusal shows the failure sheet`() {
        job.answer("/api/v1/liveness/session/7", """{"status":"rejected","payload":{"title":"Not passed","body":"Face not seen","showSupportButton":true}}""")
        job.answer("/api/v1/liveness/session/7/action", """{"success":true}""")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val states = CopyOnWriteArrayList<KycState>()
        job.get<KycActionObserver>().states().onEach { states += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        val params = KycStartParams(LivenessMetaDto(job.server.url("/").toString(), 7, "created", 0, "t"), false)

        val host = job.show(KycFragment.createFragment(params))

        // The SDK's own screen is open; the user leaves it.
        val started = shadowOf(host).nextStartedActivity
        val check = Robolectric.buildActivity(ru.fendatia.cbr.presentation.screen.CBRAppActivity::class.java, started).setup().get()
        check.findViewById<Button>(ru.fendatia.cbr.R.id.cbr_close).performClick()

        job.waitFor("the failure sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sent = job.requests.filter { it.method == "POST" }.map { URLDecoder.decode(it.body.readUtf8(), "UTF-8") }
        assertEquals(listOf("error"), sent.map { it.substringAfter("result=").substringBefore('&') })
        assertEquals(KycState.Done, states.last())
        assertTrue(check.isFinishing)
    }
}
