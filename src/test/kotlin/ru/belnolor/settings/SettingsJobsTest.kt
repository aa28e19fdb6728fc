/*
 * Opens the settings the way the side menu's starter does, inside the full DeliApp under an
 * AppJobRule that serves one profile body. The profile repository singleton is dropped first, so
 * the screen loads the profile from the rule's server. The test then reads the rows from the view
 * model rather than from Compose, polling until the state holds data, and checks the e-mail row
 * and that a profile request was made.
 */
package ru.belnolor.settings

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.drawer.navigation.starter.SettingsFromMainStarter
import ru.belnolor.settings.navigation.params.SettingsStartParams
import ru.belnolor.settings.ui.SettingsHostActivity
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.settings.presentation.settings.SettingsViewModel
import ru.belnolor.settings.presentation.settings.SettingsViewState
import ru.belnolor.settings.ui.settings.SettingsFragment
import ru.belnolor.settings.domain.repo.ProfileRepo

/** The settings, as the side menu opens them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class SettingsJobsTest {

    /**
     * A new rule for each test, so answers and recorded paths start empty.
     */
    @get:Rule val job = AppJobRule()

    @Test
    fun `the settings list the profile the server sent, with its e-mail`() {
        job.answer("api/v3/profile", """{"profile":{"user_id":"42","username":"79001234567","name":"Anna","status":4,
            "email":{"email":"anna@example.org","status":"confirmed"}},"success":true}""")
        // This must come before the screen opens, or the repository built at app start would be
        // the one used.
        job.rebuildOnServer(ProfileRepo::class)

        // The intent the starter would launch is captured rather than started, then opened below.
        val intent = job.started { job.get<SettingsFromMainStarter>().openSettings(it, SettingsStartParams(SettingsStartParams.Flow.Settings)) }
        val screen = job.open<SettingsHostActivity>(intent).get()
        // the rows the screen lays out (its Compose list is not laid out under Robolectric here; SettingsScreenTest reads them so too)
        val settings = screen.supportFragmentManager.fragments.single { it is SettingsFragment }
        // viewModel$delegate is the field Kotlin generates for a property declared with by;
        // reading value forces the lazy to create the view model.
        val model = settings.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }
            .get(settings).let { (it as Lazy<*>).value as SettingsViewModel }
        // At most 40 one-step idles. If the state still holds no data after that, the cast on the
        // next line throws.
        repeat(40) { if (model.state.value.screenState !is ScreenState.Data) job.idle(1) }
        // The items are a list of sections, each a list of rows; flatten joins them so the e-mail
        // row can be found in any section.
        val rows = ((model.state.value.screenState as ScreenState.Data).data as SettingsViewState.Data).items.flatten()

        // single fails unless exactly one row is titled "E-mail".
        assertEquals("anna@example.org", rows.single { it.leftConfiguration.title == "E-mail" }.leftConfiguration.subtitle?.text)
        // Any request whose path starts with the profile path counts, whatever query follows.
        assertTrue(job.paths().any { it.startsWith("/api/v3/profile") })
    }
}
