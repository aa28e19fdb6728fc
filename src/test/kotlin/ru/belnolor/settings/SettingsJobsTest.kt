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
import ru.belnolor.support.waitFor
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import ru.belnolor.settings.domain.repo.ProfileRepo
import kotlin.reflect.KClass

/** The settings, as the side menu opens them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class SettingsJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the settings list the profile the server sent, with its e-mail`() {
        releaseComposeDispatcher()
        job.answer("api/v3/profile", """{"profile":{"user_id":"42","username":"79001234567","name":"Anna","status":4,
            "email":{"email":"anna@example.org","status":"confirmed"}},"success":true}""")
        job.rebuildOnServer(ProfileRepo::class)

        val intent = job.started { job.get<SettingsFromMainStarter>().openSettings(it, SettingsStartParams(SettingsStartParams.Flow.Settings)) }
        val screen = job.open<SettingsHostActivity>(intent).get()
        screen.waitFor("anna@example.org")

        assertTrue(job.paths().any { it.startsWith("/api/v3/profile") })
        assertEquals("SettingsHostActivity", screen.javaClass.simpleName)
    }
}

/**
 * The app's start built these singles (the profile repository, offline mode's heartbeat) over the
 * APIs it made on the configured address, and they keep those: drops them, so they are built again
 * on the job rule's server, as the rule does for the APIs themselves.
 */
@OptIn(KoinInternalApi::class)
internal fun AppJobRule.rebuildOnServer(vararg types: KClass<*>) = GlobalContext.get().instanceRegistry.instances.values
    .filter { it.beanDefinition.primaryType in types }
    .forEach { it.dropAll() }
