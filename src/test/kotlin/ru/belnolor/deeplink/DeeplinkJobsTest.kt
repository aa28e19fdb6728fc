package ru.belnolor.deeplink

import android.content.Intent
import android.net.Uri
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.ui.DeeplinkActivity
import ru.belnolor.feature_toggle.DefaultToggleDependencyProvider
import ru.belnolor.feature_toggle.FeatureToggleDependencies
import ru.belnolor.main.ui.MainActivity
import ru.belnolor.notification.domain.interactor.PushInfoInteractor

@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class DeeplinkJobsTest {

    @get:Rule val job = AppJobRule()

    // DeliApp's start points the toggles' static reader at its Koin, which the rule stops
    @After
    fun tearDown() {
        FeatureToggleDependencies.provider = DefaultToggleDependencyProvider
    }

    @Test
    fun `a link opens the main screen, which keeps the screen it leads to for the map`() {
        val link = Uri.parse("deli://trips")
        // the system opens the link's screen, as the manifest's intent filter lets it
        val deeplink = Robolectric.buildActivity(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()

        val main = shadowOf(deeplink).nextStartedActivity
        assertTrue(deeplink.isFinishing)
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertEquals(link, main.data)

        // created from that intent (its splash is not run here)
        Robolectric.buildActivity(MainActivity::class.java, main).create()
        assertEquals(DeliDeeplink.RentsHistory, job.get<PushInfoInteractor>().getDeeplink())
    }
}
