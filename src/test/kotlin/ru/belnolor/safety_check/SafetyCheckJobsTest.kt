/*
 * Launches MainActivity on the DeliApp graph, with AppJobRule binding ConfigUpdater to a stub so
 * the splash gets past the config load. The feature toggle provider is swapped so only
 * AppSafetyChecker is on. The installer package is set to an unknown store, and the test checks
 * that the splash stays on the unauthorized-install dialog. FeatureToggleDependencies.provider is
 * a global, so tearDown restores the default after every test.
 */
package ru.belnolor.safety_check

import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.app_config.domain.interactor.ConfigUpdater
import ru.belnolor.feature_toggle.DefaultToggleDependencyProvider
import ru.belnolor.feature_toggle.FeatureToggle
import ru.belnolor.feature_toggle.FeatureToggleDependencies
import ru.belnolor.feature_toggle.FeatureToggleReader
import ru.belnolor.feature_toggle.ToggleDependencyProvider
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.main.ui.MainActivity
import ru.belnolor.splash.stub
import ru.belnolor.support.waitFor

/** The safety check as the launcher's splash runs it, on the app's own graph; the app config loads (stand-in) so the splash goes on to the check. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class SafetyCheckJobsTest {

    @get:Rule val job = AppJobRule { single { stub<ConfigUpdater>() } }

    @After
    fun tearDown() {
        // Puts the shared provider back; otherwise the override set in the test would stay in
        // force for later tests run in the same process.
        FeatureToggleDependencies.provider = DefaultToggleDependencyProvider
    }

    @Test
    fun `the app installed from an unknown store stops at the splash on the safety dialog`() {
        FeatureToggleDependencies.provider = object : ToggleDependencyProvider {
            override val toggleReader = object : FeatureToggleReader {
                // Only AppSafetyChecker reads as enabled; every other feature reads as off for the
                // whole run.
                override fun read(feature: FeatureToggle) = feature == Feature.AppSafetyChecker
            }
        }
        val app = RuntimeEnvironment.getApplication()
        // The installer is recorded on the shadow package manager before the activity is built, so
        // the check sees it when the splash runs it.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, "com.example.market")

        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        screen.waitFor(app.getString(R.string.unauthorized_install_store_title))
        assertNull(shadowOf(screen).nextStartedActivity) // the splash does not route on
    }
}
