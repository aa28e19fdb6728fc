package ru.belnolor.demo_modules

import android.content.SharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.app.builders.DemoModulesBuilder
import ru.belnolor.belnolor_core.domain.PrefsQualifiers
import ru.belnolor.support.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class DemoModulesJobsTest {

    @get:Rule val job = AppJobRule()

    /**
     * The built flavour's DemoModulesRouter opens nothing (AppModuleEnvironmentSpecific) and
     * registers no DemoModulesFromDebugBuilder; the app's own builder makes the screen here, as a
     * debug build's router would. The load starts when the sheet's view is first restored (its
     * view model's onInit) and asks the server at once; the list shows the modules the screens'
     * common block mapper draws (an info topic here: it draws no plain "text" module).
     */
    @Test
    fun `demo modules show the modules the chosen server source sends`() {
        job.answer("/api/v1/demo-modules", """{"modules":[{"type":"info_topic","title":"Demo topic","description":"Hello from the demo"}]}""")
        // the source the screen's source dialog stores when the server is picked
        GlobalContext.get().get<SharedPreferences>(PrefsQualifiers.demoModules).edit()
            .putString("active_demo_source_id", "id_url").commit()

        val screen = job.show(DemoModulesBuilder().createFragment())

        screen.waitFor("Hello from the demo")
        assertEquals(listOf("/api/v1/demo-modules"), job.paths())
    }
}
