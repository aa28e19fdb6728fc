/*
 * Drives the subscriptions feature through the app's own dependency graph under Robolectric. Each
 * test registers a canned server answer with the AppJobRule, asks the feature router to open a
 * destination, then takes the activity that the routable host started and waits for the server's
 * text to appear. The answer must be registered before the helper runs, because the screen loads
 * as soon as it opens. The recorded request paths then show which endpoint each destination
 * called.
 */
package ru.belnolor.account_subscriptions

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.belnolor.account_subscriptions.navigation.AccountSubscriptionsFeatureRouter
import ru.belnolor.account_subscriptions.navigation.AccountSubscriptionsStartParams
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.support.waitFor

/** Subscriptions as a deeplink or the promo codes open them (AccountSubscriptionsFeatureRouter), on the app's own graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class AccountSubscriptionsJobsTest {

    @get:Rule val job = AppJobRule()

    private fun openOverRoutableScreen(params: AccountSubscriptionsStartParams): Activity {
        // the router opens the subscriptions over the app's routable screen (as MainActivity is)
        val host = job.routableHost()
        job.get<AccountSubscriptionsFeatureRouter>().open(params)
        // The router returns no screen. The next activity started from the host is read from
        // Robolectric's shadow, and checkNotNull fails the test with a message if open started
        // nothing.
        return job.open<Activity>(checkNotNull(shadowOf(host).nextStartedActivity) { "nothing was started" }).get()
    }

    @Test
    fun `the subscriptions screen lists the subscriptions the server sends`() {
        job.answer("/api/v1/subscriptions", """{"success":true,"items":[{"title":"Deli Plus","isSelected":true,"blocks":[
            {"type":"actions","items":[{"title":"Payment method"}]}]}]}""")

        val screen = openOverRoutableScreen(AccountSubscriptionsStartParams(AccountSubscriptionsStartParams.Destination.Main))

        screen.waitFor("Deli Plus")
        // Exactly one request, to the subscriptions list, is expected; any extra call fails this
        // equality.
        assertEquals(listOf("/api/v1/subscriptions"), job.paths())
    }

    @Test
    fun `the subscription settings show what the loyalty service sends`() {
        job.answer("v1/subscription/settings", """{"header":{"title":"Subscription settings"},"blocks":[]}""")

        val screen = openOverRoutableScreen(AccountSubscriptionsStartParams(AccountSubscriptionsStartParams.Destination.Settings))

        screen.waitFor("Subscription settings")
        // Only the end of the path is matched, since the full path carries a prefix before the
        // loyalty route; the path list serves as the failure message.
        assertTrue(job.paths().toString(), job.paths().any { it.endsWith("/amplifier/loyalty/v1/subscription/settings") })
    }
}
