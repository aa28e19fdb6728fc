package ru.belnolor.debug

import android.os.Looper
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.app.routing.DebugScreenStarter
import ru.belnolor.debug.data.AdditionalDomainsProvider
import ru.belnolor.debug.data.entity.AdditionalDomain
import ru.belnolor.debug.data.entity.AdditionalDomainGroup
import ru.belnolor.debug.presentation.DebugViewCommand
import ru.belnolor.debug.presentation.DebugViewModel
import ru.belnolor.debug.ui.DebugFragment
import ru.belnolor.debug.ui.DebugHostActivity
import ru.belnolor.feature_toggle.DefaultToggleDependencyProvider
import ru.belnolor.feature_toggle.FeatureToggleDependencies
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.util.android.utils.recycler.ClickData
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class DebugJobsTest {

    // one listed stand besides the custom address, offered for both addresses
    @get:Rule val job = AppJobRule {
        single<AdditionalDomainsProvider> {
            object : AdditionalDomainsProvider {
                val stands = listOf(AdditionalDomainGroup("Stands", listOf(AdditionalDomain("Stand", "https://stand.example.org/", false))))
                override fun getAdditionalDomains() = stands
                override fun getDomainOptions() = stands
            }
        }
    }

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

    @Test
    fun `a listed stand picked for the API address becomes the API address, and the chat address stays`() {
        val screen = job.open<DebugHostActivity>(job.started { DebugScreenStarter().start(it) }).get()
        // taps closer than 450 ms to the app's last tap are dropped: the user reads first
        PaymentsFixtures.resetClickThrottle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.window.decorView.clickableWith(screen.getString(R.string.base_api_url))!!.performClick()
        assertTrue(job.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        // the dialog hands the tapped row's click on as it closes
        val fragment = screen.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .first { it is DebugFragment }
        val model = fragment.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }
            .get(fragment).let { (it as Lazy<*>).value as DebugViewModel }
        val dialog = model.events.value as DebugViewCommand.ShowDialog
        dialog.dismissAction!!(ClickData(payload = AdditionalDomain("Stand", "https://stand.example.org/", false)))
        job.idle()

        // the API address row comes first, then the chat address row
        val texts = screen.supportFragmentManager.fragments.flatMap { it.texts() }
        val chat = texts.indexOf(screen.getString(R.string.chat_api_url))
        assertTrue(texts.toString(), "stand.example.org" in texts.subList(texts.indexOf(screen.getString(R.string.base_api_url)), chat))
        assertTrue(texts.toString(), job.server.hostName in texts.subList(chat, texts.size))
    }

    private fun View.clickableWith(text: String): View? = when (this) {
        is TextView -> takeIf { this.text.toString() == text }
        is ViewGroup -> children.firstNotNullOfOrNull { it.clickableWith(text) }
        else -> null
    }?.let { found -> generateSequence(found) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } }

    private fun Fragment.texts(): List<String> = view?.texts().orEmpty() + childFragmentManager.fragments.flatMap { it.texts() }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> children.flatMap { it.texts() }.toList()
        else -> emptyList()
    }
}
