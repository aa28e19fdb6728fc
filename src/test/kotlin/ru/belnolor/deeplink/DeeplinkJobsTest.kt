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
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.interactor.CarsMapActionsObserver
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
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
        // Resets the static provider, which would otherwise keep pointing at the Koin the rule has
        // stopped.
        FeatureToggleDependencies.provider = DefaultToggleDependencyProvider
    }

    @Test
    fun `a link opens the main screen, which keeps the screen it leads to for the map`() {
        // The test expects this link to parse to DeliDeeplink.RentsHistory.
        val link = Uri.parse("deli://trips")
        // the system opens the link's screen, as the manifest's intent filter lets it
        val deeplink = Robolectric.buildActivity(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()

        // The intent DeeplinkActivity started for the main screen; it keeps the link as its data.
        val main = shadowOf(deeplink).nextStartedActivity
        assertTrue(deeplink.isFinishing)
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertEquals(link, main.data)

        // created from that intent (its splash is not run here)
        Robolectric.buildActivity(MainActivity::class.java, main).create()
        assertEquals(DeliDeeplink.RentsHistory, job.get<PushInfoInteractor>().getDeeplink())
    }

    @Test
    fun `a link opened while the main screen runs is kept for the map, and the map is told to fetch it`() {
        // Created before the link, so the link reaches it through onNewIntent rather than
        // onCreate.
        val main = Robolectric.buildActivity(MainActivity::class.java).create()
        val actions = mapActions()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("deli://trips"))
        val deeplink = Robolectric.buildActivity(DeeplinkActivity::class.java, link).setup().get()

        main.newIntent(shadowOf(deeplink).nextStartedActivity)
        // Up to 40 idle steps, stopping once FetchDeeplink has arrived; the next line then expects
        // it exactly once.
        repeat(40) { if (CarsMapAction.FetchDeeplink !in actions) job.idle(1) }
        assertEquals(listOf(CarsMapAction.FetchDeeplink), actions)
        assertEquals(DeliDeeplink.RentsHistory, job.get<PushInfoInteractor>().getDeeplink())
    }

    @Test
    fun `a map link from a screen over the main one brings it forward with the link kept for the map, which is told to fetch it`() {
        val main = Robolectric.buildActivity(MainActivity::class.java).create()
        val actions = mapActions()
        // a screen over the main one (news, stories, a server's button) routes a link that leads to the map
        val news = job.routableHost()
        job.get<DeeplinkRouter>().navigate(DeliDeeplink.CarInfo("car-7"))

        main.newIntent(shadowOf(news).nextStartedActivity)
        repeat(40) { if (CarsMapAction.FetchDeeplink !in actions) job.idle(1) }
        assertEquals(listOf(CarsMapAction.FetchDeeplink), actions)
        assertEquals(DeliDeeplink.CarInfo("car-7"), job.get<PushInfoInteractor>().getDeeplink())
    }

    /** What the map is told from now on (the map's ObserveMapActionsEffect collects these). */
    private fun mapActions() = CopyOnWriteArrayList<CarsMapAction>().also { actions ->
        job.get<CarsMapActionsObserver>().observeActions().onEach { actions += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))
    }
}
