/*
 * Opens the language chooser through the app's LanguageRouter inside the app's own graph from
 * AppJobRule, and checks that three language labels are shown. It then taps one label and polls
 * until LanguageProvider reports Kz, and checks that the default LocaleList then starts with "kk".
 * The default locale list is captured at construction and restored after each test, because
 * choosing a language changes it for the whole process.
 */
package ru.belnolor.language

import android.os.LocaleList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.entity.LanguageChangeSource
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.language.domain.navigation.LanguageChooserStartParams
import ru.belnolor.language.domain.navigation.LanguageRouter
import ru.belnolor.language.ui.LanguageChooserFragment
import ru.belnolor.language.ui.LanguageChooserHostActivity
import ru.belnolor.support.shownTexts
import ru.belnolor.support.tap

/** Choosing the language, as settings open the chooser through the language router. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class LanguageJobsTest {

    @get:Rule val job = AppJobRule()
    /**
     * Captured before the test runs, so it holds the locales in effect when the test starts.
     */
    private val deviceLocales = LocaleList.getDefault()

    /** The chosen language sets the process-wide locale; other tests expect the device's. */
    @After
    fun restoreLocale() = LocaleList.setDefault(deviceLocales)

    @Test
    fun `the chooser lists every language, and the one picked becomes the app's language`() {
        val app = RuntimeEnvironment.getApplication()
        // job.started returns the intent the router's call started; the chooser host is built from
        // it.
        val intent = job.started { job.get<LanguageRouter>().openChooser(LanguageChooserStartParams(LanguageChangeSource.SETTINGS)) }
        val screen = job.open<LanguageChooserHostActivity>(intent).get()
        assertTrue(screen.supportFragmentManager.fragments.any { it is LanguageChooserFragment })
        val texts = screen.shownTexts()
        // Each of the three labels must be among the shown texts; the message lists them all on
        // failure.
        listOf(R.string.b, R.string.c, R.string.d).forEach { assertTrue(texts.toString(), app.getString(it) in texts) }

        // The assertions below expect this tap to select AppLanguage.Kz.
        screen.tap(app.getString(R.string.c))
        // Idles at most 40 steps and stops idling once the language is Kz; the next assert reports
        // a timeout.
        repeat(40) { if (job.get<LanguageProvider>().getCurrentLanguage() != AppLanguage.Kz) job.idle(1) }
        assertEquals(AppLanguage.Kz, job.get<LanguageProvider>().getCurrentLanguage())
        assertEquals("kk", LocaleList.getDefault()[0].language)
    }
}
