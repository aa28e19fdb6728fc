/*
 * Runs the account merge flow through the whole app, started the way the splash starts it, with
 * AppJobRule answering the profile, duplicate and merge calls. After the Merge tap the test waits
 * for the next started activity. It then checks that the main screen opens, the merge screen
 * finishes, the profile-related requests came in order and the token from the merge answer was
 * stored.
 */
package ru.belnolor.account_merge

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.belnolor.account_merge.ui.MergeAccountActivity
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.authorization_api.domain.repo.AuthRepo
import ru.belnolor.splash.navigation.starter.AccountMergeFromSplashStarter
import ru.belnolor.support.tap
import ru.belnolor.support.waitFor
import ru.belnolor.settings.domain.repo.ProfileRepo
import ru.belnolor.settings.rebuildOnServer

/** Merging two accounts, as the splash starts it when the server found a duplicate. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class MergeAccountJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the duplicate the server found is merged, its token kept, and the map opens`() {
        job.answer("api/v3/profile", """{"profile":{"user_id":"42","status":4},"success":true}""")
        job.answer("api/v1/profile/duplicate", """{"success":true,"title":"You have two accounts","subtitle":"Keep only this one?","buttons":[
            {"id":"merge","title":"Merge","style":"dayPrimary","action":{"type":"ok","actionId":"mergeAccounts"}}]}""")
        // The merge answer carries accessToken "t-2", and the last assertion expects AuthRepo to
        // return it.
        job.answer("api/v1/profile/duplicate/merge", """{"success":true,"accessToken":"t-2"}""")

        job.rebuildOnServer(ProfileRepo::class)
        val screen = job.open<MergeAccountActivity>(job.started { job.get<AccountMergeFromSplashStarter>().startAccountMerge(it) }).get()
        screen.waitFor("Keep only this one?")
        screen.tap("Merge")
        var next = shadowOf(screen).nextStartedActivity
        // nextStartedActivity is null until an activity is started. The loop idles up to 40 steps
        // until one appears, keeps it, and skips the remaining rounds.
        repeat(40) { if (next == null) next = job.idle(1).let { shadowOf(screen).nextStartedActivity } }

        assertEquals("ru.belnolor.main.ui.MainActivity", next?.component?.className)
        assertTrue(screen.isFinishing)
        // Query strings are cut off and only paths containing "profile" are kept, so other app
        // traffic does not affect the check. The order shows that the profile is fetched again
        // after the merge.
        assertEquals(
            listOf("GET /api/v1/profile/duplicate", "POST /api/v1/profile/duplicate/merge", "GET /api/v3/profile"),
            job.requests.map { "${it.method} ${it.path!!.substringBefore('?')}" }.filter { "profile" in it },
        )
        assertEquals("t-2", job.get<AuthRepo>().getToken())
    }
}
