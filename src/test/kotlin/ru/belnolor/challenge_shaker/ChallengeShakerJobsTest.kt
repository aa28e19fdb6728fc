package ru.belnolor.challenge_shaker

import android.app.Activity
import androidx.core.view.isVisible
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.challenge_shaker.domain.interactor.ChallengeShakerPublisher
import ru.belnolor.challenge_shaker.ui.widget.ChallengeShakerWidget
import ru.belnolor.drawer.navigation.starter.ShakerPrizesFromMainStarter
import ru.belnolor.support.waitFor

/** The shake challenge's prizes, opened as the side menu opens them (ShakerPrizesFromMainStarter). */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class ChallengeShakerJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the prizes screen from the side menu loads the prizes and shows the server's header`() {
        job.answer(
            "/api/v1/prizes",
            """{"success":true,"header":{"title":"Shake prizes","subtitle":"Your prizes"},
                "items":[{"id":"p1","title":"Free 15 minutes","subtitle":"Until Friday","description":"For the next rent","status":"active","imageUrl":"http://localhost/p1.png"}],
                "placeholder":{"description":"No prizes yet"}}""",
        )
        // the prizes' shine loader loops while shown: frames run only as the clock moves, so the screen can settle
        ShadowChoreographer.setPaused(true)
        val screen = job.open<Activity>(job.started { job.get<ShakerPrizesFromMainStarter>().openShakerPrizes(it) }).get()

        screen.waitFor("Shake prizes")
        assertTrue(job.paths().toString(), "/api/v1/prizes" in job.paths())
    }

    @Test
    fun `the shaker button over the map hides while something covers the map`() {
        job.answer(
            "/api/v1/challenges/shaker/status",
            """{"success":true,"status":"available","challengeId":"c-1","icon":{"type":"image","url":"http://localhost/shaker.png"}}""",
        )
        val host = job.host()
        // the widget as the map's overlay places it (ChallengeShakerWidgetBuilder)
        val button = ChallengeShakerWidget(host).also(host::setContentView)
        repeat(40) { if (!button.isVisible) job.idle(1) }
        assertTrue(job.paths().toString(), button.isVisible)

        // the map's ChallengeShakerEnabledManager: a side menu, dialog or overlay now covers the map
        job.get<ChallengeShakerPublisher>().setAvailable(false)
        repeat(40) { if (button.isVisible) job.idle(1) }
        assertFalse(button.isVisible)
    }
}
