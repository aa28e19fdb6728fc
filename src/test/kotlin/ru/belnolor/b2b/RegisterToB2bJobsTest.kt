/*
 * Opens the business registration screen the way the side menu does, after signing in as a user
 * whose profile allows it. It then waits for the server's button title and the app's "know more"
 * text.
 */
package ru.belnolor.b2b

import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.b2b.ui.RegisterToB2bActivity
import ru.belnolor.drawer.navigation.starter.RegisterToB2bFromMainStarter
import ru.belnolor.registration.signIn
import ru.belnolor.support.waitFor

/** Registering as a business user as the side menu opens it (RegisterToB2bFromMainStarter). */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class RegisterToB2bJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `a user who may become a business user is offered the server's registration link`() {
        // The profile fields are passed as a JSON fragment. Its b2bRegisterButton title is the
        // text the screen must show.
        job.signIn(""""status":4,"is_b2b_available":true,"b2bRegisterButton":{"title":"Register your company","url":"https://deli.local/b2b"}""")
        // job.started runs the side-menu starter, and job.open launches the result as a
        // RegisterToB2bActivity.
        val screen = job.open<RegisterToB2bActivity>(job.started { job.get<RegisterToB2bFromMainStarter>().openRegisterToB2b(it) }).get()

        screen.waitFor("Register your company")
        // The second text comes from the app's own resources, not from the server.
        screen.waitFor(screen.getString(R.string.b2b_know_more))
    }
}
