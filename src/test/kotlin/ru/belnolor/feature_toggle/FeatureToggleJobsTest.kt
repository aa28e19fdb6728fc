/*
 * Checks that fetching the server config through ConfigUpdater turns a feature toggle on and fills
 * AppValuesStorage, running in the whole app under Robolectric with the app-config module added.
 * The stubbed reply enables long rents, sets the bonuses FAQ article to "faq-7" and allows 3 map
 * option icons. The test asserts the toggle is off first, then fetches, waits for the app to go
 * idle and reads everything back.
 */
package ru.belnolor.feature_toggle

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.app.providers.network.ApiUrlProviderImpl
import ru.belnolor.app_config.di.AppConfigFeatureApiModule
import ru.belnolor.app_config.domain.interactor.AppValuesStorage
import ru.belnolor.app_config.domain.interactor.ConfigUpdater
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.network.di.NetworkDependencies

@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class FeatureToggleJobsTest {

    /**
     * The added module makes ConfigUpdater and AppValuesStorage available through job.get.
     */
    @get:Rule val job = AppJobRule {
        includes(AppConfigFeatureApiModule.createModule())
    }

    // DeliApp's start points the toggles' static reader at its Koin, which the rule stops
    @After
    fun tearDown() {
        FeatureToggleDependencies.provider = DefaultToggleDependencyProvider
    }

    @Test
    fun `the server's config turns toggles on and fills the app's values`() {
        job.answer(
            "/api/v1/config",
            """{"success":true,"config":{"faqArticleIds":{"bonuses":"faq-7"},"features":{"isLongRentsEnabled":true},"map":{"maxOptionIcons":3}}}""",
        )
        // Before the fetch, the toggle reads its default, which is off.
        assertFalse(Feature.LongRents.isEnabled())

        // the config the splash fetches on every start
        MainScope().launch { job.get<ConfigUpdater>().fetchConfig() }
        job.idle()

        // The config was asked from the server, not only read from storage.
        assertTrue(job.paths().any { it.endsWith("/api/v1/config") })
        assertTrue(Feature.LongRents.isEnabled())
        assertEquals("faq-7", job.get<AppValuesStorage>().idFaqBonuses)
        // The nested map.maxOptionIcons value lands as maxMapOptionIcons.
        assertEquals(3, job.get<AppValuesStorage>().maxMapOptionIcons)
    }
}
