package ru.belnolor.demo_modules

import android.content.SharedPreferences
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.app.builders.DemoModulesBuilder
import ru.belnolor.app.providers.network.ApiUrlProviderImpl
import ru.belnolor.belnolor_core.domain.PrefsQualifiers
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.feature_toggle.DefaultToggleDependencyProvider
import ru.belnolor.feature_toggle.FeatureToggleDependencies

@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class DemoModulesJobsTest {

    @get:Rule val job = AppJobRule {
        // DeliApp built the address provider at its start, over the production address: built again
        // here, over the test server's (the screen asks for the modules by its full address)
        single<ApiUrlProvider> { ApiUrlProviderImpl(get()) }
    }

    // DeliApp's start points the toggles' static reader at its Koin, which the rule stops
    @After
    fun tearDown() {
        FeatureToggleDependencies.provider = DefaultToggleDependencyProvider
    }

    /**
     * The built flavour's DemoModulesRouter opens nothing (AppModuleEnvironmentSpecific) and
     * registers no DemoModulesFromDebugBuilder; the app's own builder makes the screen here, as a
     * debug build's router would. The screen runs on DeliApp's graph.
     */
    @Test
    fun `demo modules show the modules the chosen server source sends`() {
        job.answer("/api/v1/demo-modules", """{"modules":[{"type":"text","content":"Hello from the demo"}]}""")
        // the source the screen's source dialog stores when the server is picked
        GlobalContext.get().get<SharedPreferences>(PrefsQualifiers.demoModules).edit()
            .putString("active_demo_source_id", "id_url").commit()

        val fragment = DemoModulesBuilder().createFragment()
        job.show(fragment)

        assertTrue(job.paths().any { it.endsWith("/api/v1/demo-modules") })
        // the server's module is the list's content, and no error is shown in its place
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue((list.adapter?.itemCount ?: 0) > 0)
        assertTrue(fragment.requireView().findViewById<TextView>(R.id.title_text).text.isNullOrEmpty())
    }

}
