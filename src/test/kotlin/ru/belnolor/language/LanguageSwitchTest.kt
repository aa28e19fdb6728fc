/*
 * Covers LanguageManager and LanguagePreference on two SharedPreferences files, the current store
 * and an older install's. Every manager() call builds a new manager over the same files, so a
 * second manager reads what the first one stored. The chooser test wires LanguageChooserViewModel
 * and LanguageChooserHostViewModel through one LanguageChangeStateHolder: a click only marks the
 * pick, and publishChange passes it to the host, which applies it once the main looper runs.
 * restoreLocale resets the process-wide locale and stops Koin if it was started.
 */
package ru.belnolor.language

import android.content.Context
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import android.os.LocaleList
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.language.data.analytics.LanguageChangeEvents
import ru.belnolor.language.data.interactor.LanguageChangeStateHolder
import ru.belnolor.language.domain.entity.LanguageChangeSource
import ru.belnolor.language.domain.navigation.LanguageChooserStartParams
import ru.belnolor.language.presentation.chooser.LanguageChooserViewModel
import ru.belnolor.language.presentation.chooser.mapper.LanguageChooserUiDataMapper
import ru.belnolor.language.presentation.chooser.mapper.LanguageUiMapperImpl
import ru.belnolor.language.presentation.root.LanguageChooserHostViewModel
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl
import ru.belnolor.language.data.LanguagePreferences
import ru.belnolor.language.domain.LanguageManager
import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.interactor.AppLanguageConfigurator
import ru.belnolor.language_utility.localization.LanguagePreference

/** Choosing the app's language, and how it follows the device's language. */
@RunWith(RobolectricTestRunner::class)
class LanguageSwitchTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The current store, which LanguagePreferences writes.
     */
    private val prefs = context.getSharedPreferences("language", Context.MODE_PRIVATE)
    /**
     * The older install's store, which is read and cleared by the migration test.
     */
    private val oldPrefs = context.getSharedPreferences("old_language", Context.MODE_PRIVATE)

    private val deviceLocales = LocaleList.getDefault()

    /** Both the manager and the preference set the process-wide locale; other tests expect the device's. */
    @After
    fun restoreLocale() {
        LocaleList.setDefault(deviceLocales)
        // GlobalContext.getOrNull is null when no Koin app exists, and stopKoin is skipped then.
        if (GlobalContext.getOrNull() != null) stopKoin()
    }

    private fun configurator(vararg languages: AppLanguage) = object : AppLanguageConfigurator {
        override fun getAvailableLanguages() = languages.toList()
    }

    /**
     * Ru, En and Kz are available unless a test names fewer.
     */
    private fun manager(vararg languages: AppLanguage = arrayOf(AppLanguage.Ru, AppLanguage.En, AppLanguage.Kz)) =
        LanguageManager(context, LanguagePreferences(prefs, oldPrefs), configurator(*languages))

    @Test
    fun `a language picked in the chooser becomes the app's language once the sheet closes`() {
        val manager = manager()
        val changes = LanguageChangeStateHolder()
        val activities = ActivityManager(context)
        val runner = CoroutineRunner(DispatchersProviderImpl())
        val tracked = mutableListOf<String>()
        val chooser = LanguageChooserViewModel(
            coroutineRunner = runner,
            startParams = LanguageChooserStartParams(LanguageChangeSource.values().first()),
            uiDataMapper = LanguageChooserUiDataMapper(
                BottomSheetHeaderUiDataMapper(), LanguageUiMapperImpl(activities), ResourceManagerImpl(context),
            ),
            changePublisher = changes,
            languageProvider = manager,
            languageConfigurator = configurator(AppLanguage.Ru, AppLanguage.En, AppLanguage.Kz),
            analyticsEvents = LanguageChangeEvents(),
            analytics = object : Analytics {
                override val name = "test"
                override fun track(event: AnalyticEvent) { tracked += event.name }
            },
        )
        // Shares `changes` and `manager` with the chooser, so a published change reaches this view
        // model and is applied to the manager.
        LanguageChooserHostViewModel(changes, manager, activities, runner).onInit()
        chooser.onInit()
        // three language rows with a divider between each two
        assertEquals(5, chooser.getContentUiData().size)

        chooser.onItemClick(ClickData("language_code", AppLanguage.En))
        chooser.publishChange()
        // The host view model's work runs only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AppLanguage.En, manager.getCurrentLanguage())
        // One analytics event per published change.
        assertEquals(1, tracked.size)

        chooser.onItemClick(ClickData("language_code", AppLanguage.Kz))
        // A click alone does not change the language until publishChange.
        assertEquals(AppLanguage.En, manager.getCurrentLanguage())
        chooser.publishChange()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(AppLanguage.Kz, manager.getCurrentLanguage())
        assertEquals(2, tracked.size)
    }

    @Test
    fun `the chosen language becomes the app's locale and is kept for the next start`() {
        val manager = manager()
        // With both stores empty, the first read gives En.
        assertEquals(AppLanguage.En, manager.getCurrentLanguage())

        manager.selectLanguage(AppLanguage.Kz)

        assertEquals(AppLanguage.Kz, manager.getCurrentLanguage())
        // Kz is applied as the "kk" locale to the whole process.
        assertEquals("kk", LocaleList.getDefault()[0].language)
        // A new manager reads Kz back from the store.
        assertEquals(AppLanguage.Kz, manager().getCurrentLanguage())
    }

    @Test
    fun `a new device language switches the app once, a repeated or unknown one keeps the user's choice`() {
        // Only Ru and En are available here.
        val manager = manager(AppLanguage.Ru, AppLanguage.En)

        // A first device language that is supported switches the app.
        manager.updateSystemLocale(Locale("ru", "RU"))
        assertEquals(AppLanguage.Ru, manager.getCurrentLanguage())

        manager.selectLanguage(AppLanguage.En)
        // The same device language again does not override the user's En, and "de" is not
        // supported, so En stays.
        manager.updateSystemLocale(Locale("ru", "RU"))
        manager.updateSystemLocale(Locale("de", "DE"))
        assertEquals(AppLanguage.En, manager.getCurrentLanguage())

        // Kz is not available to this manager, so the selection is ignored.
        manager.selectLanguage(AppLanguage.Kz)
        assertEquals(AppLanguage.En, manager.getCurrentLanguage())
    }

    @Test
    fun `the language of an older install moves to the new store`() {
        // commit() writes synchronously, so the manager built next reads these values.
        oldPrefs.edit().putString("current_language", "kk").putString("last_system_language", "en").commit()

        assertEquals(AppLanguage.Kz, manager().getCurrentLanguage())
        // The old key is removed once it has moved.
        assertEquals(null, oldPrefs.getString("current_language", null))
    }

    @Test
    fun `a locale is read by its language code, and an unsupported one falls back to English`() {
        assertEquals(AppLanguage.Kz, AppLanguage.fromLocale(Locale("kk")))
        // Only the language code counts, so ru_KZ gives Ru.
        assertEquals(AppLanguage.Ru, AppLanguage.fromLocale(Locale("ru", "KZ")))
        val german = AppLanguage.fromLocale(Locale.GERMANY)
        assertTrue(german is AppLanguage.Unsupported)
        // Unsupported keeps the locale it was read from.
        assertEquals(Locale.GERMANY, german.locale)

        LanguagePreference.setConfigurator(configurator(AppLanguage.Ru, AppLanguage.En))
        // "kk" is not among the configured languages, so English is applied instead.
        LanguagePreference.applyLanguage(context, Locale("kk"))
        assertEquals(Locale.ENGLISH.language, LanguagePreference.getCurrentLocale(context).language)
        LanguagePreference.applyLanguage(context, Locale("ru"))
        assertEquals("ru", LanguagePreference.getCurrentLocale(context).language)
    }
}
