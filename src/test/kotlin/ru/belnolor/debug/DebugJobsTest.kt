package ru.belnolor.debug

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.app.routing.DebugScreenStarter
import ru.belnolor.debug.ui.DebugHostActivity
import ru.belnolor.feature_toggle.DefaultToggleDependencyProvider
import ru.belnolor.feature_toggle.FeatureToggleDependencies

@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class DebugJobsTest {

    @get:Rule val job = AppJobRule()

    // DeliApp's start points the toggles' static reader at its Koin, which the rule stops
    @After
    fun tearDown() {
        FeatureToggleDependencies.provider = DefaultToggleDependencyProvider
    }

    /**
     * The built flavour's environment module (AppModuleEnvironmentSpecific) binds the debug entry
     * points to routers that open nothing, and registers no starter for the debug screen; the
     * app's own DebugScreenStarter (the side menu's DebugScreenFromMainStarter) is called here as
     * a debug build would. The screen runs on DeliApp's graph.
     */
    @Test
    fun `the debug menu shows the server the app talks to and leads to toggles and demo modules`() {
        val screen = job.open<DebugHostActivity>(job.started { DebugScreenStarter().start(it) }).get()

        val texts = screen.supportFragmentManager.fragments.flatMap { it.texts() }
        assertTrue(texts.toString(), job.server.hostName in texts)
        assertTrue(screen.getString(R.string.feature_toggles) in texts)
        assertTrue(screen.getString(R.string.demo_modules) in texts)
    }

    private fun Fragment.texts(): List<String> = view?.texts().orEmpty() + childFragmentManager.fragments.flatMap { it.texts() }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> children.flatMap { it.texts() }.toList()
        else -> emptyList()
    }
}
