package ru.belnolor.language

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.binds
import org.koin.dsl.module
import org.robolectric.Robolectric
import ru.belnolor.configuration_api.Configurator
import ru.belnolor.language.di.LanguageFeatureApiModule
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.language.domain.navigation.LanguageRouter
import ru.belnolor.language.ui.LanguageChooserFragment
import ru.belnolor.language.ui.LanguageChooserHostActivity
import ru.belnolor.util.android.utils.animation_loader.AnimationLoader
import ru.belnolor.util.android.utils.animation_loader.AnimationLoaderConfig
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.ImageLoaderConfig
import ru.belnolor.util.android.utils.image_loader.ImagePlaceholders
import ru.belnolor.util.android.utils.image_loader.ImageSize
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation
import ru.belnolor.util.domain.ResourceManager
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
    private val prefs = context.getSharedPreferences("language", Context.MODE_PRIVATE)
    private val oldPrefs = context.getSharedPreferences("old_language", Context.MODE_PRIVATE)

    private val deviceLocales = LocaleList.getDefault()

    /** Both the manager and the preference set the process-wide locale; other tests expect the device's. */
    @After
    fun restoreLocale() {
        LocaleList.setDefault(deviceLocales)
        if (GlobalContext.getOrNull() != null) stopKoin()
    }

    private fun configurator(vararg languages: AppLanguage) = object : AppLanguageConfigurator {
        override fun getAvailableLanguages() = languages.toList()
    }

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
        LanguageChooserHostViewModel(changes, manager, activities, runner).onInit()
        chooser.onInit()
        // three language rows with a divider between each two
        assertEquals(5, chooser.getContentUiData().size)

        chooser.onItemClick(ClickData("language_code", AppLanguage.En))
        chooser.publishChange()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AppLanguage.En, manager.getCurrentLanguage())
        assertEquals(1, tracked.size)

        chooser.onItemClick(ClickData("language_code", AppLanguage.Kz))
        assertEquals(AppLanguage.En, manager.getCurrentLanguage())
        chooser.publishChange()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(AppLanguage.Kz, manager.getCurrentLanguage())
        assertEquals(2, tracked.size)
    }

    @Test
    fun `the chosen language becomes the app's locale and is kept for the next start`() {
        val manager = manager()
        assertEquals(AppLanguage.En, manager.getCurrentLanguage())

        manager.selectLanguage(AppLanguage.Kz)

        assertEquals(AppLanguage.Kz, manager.getCurrentLanguage())
        assertEquals("kk", LocaleList.getDefault()[0].language)
        assertEquals(AppLanguage.Kz, manager().getCurrentLanguage())
    }

    @Test
    fun `a new device language switches the app once, a repeated or unknown one keeps the user's choice`() {
        val manager = manager(AppLanguage.Ru, AppLanguage.En)

        manager.updateSystemLocale(Locale("ru", "RU"))
        assertEquals(AppLanguage.Ru, manager.getCurrentLanguage())

        manager.selectLanguage(AppLanguage.En)
        manager.updateSystemLocale(Locale("ru", "RU"))
        manager.updateSystemLocale(Locale("de", "DE"))
        assertEquals(AppLanguage.En, manager.getCurrentLanguage())

        manager.selectLanguage(AppLanguage.Kz)
        assertEquals(AppLanguage.En, manager.getCurrentLanguage())
    }

    @Test
    fun `the language of an older install moves to the new store`() {
        oldPrefs.edit().putString("current_language", "kk").putString("last_system_language", "en").commit()

        assertEquals(AppLanguage.Kz, manager().getCurrentLanguage())
        assertEquals(null, oldPrefs.getString("current_language", null))
    }

    @Test
    fun `a locale is read by its language code, and an unsupported one falls back to English`() {
        assertEquals(AppLanguage.Kz, AppLanguage.fromLocale(Locale("kk")))
        assertEquals(AppLanguage.Ru, AppLanguage.fromLocale(Locale("ru", "KZ")))
        val german = AppLanguage.fromLocale(Locale.GERMANY)
        assertTrue(german is AppLanguage.Unsupported)
        assertEquals(Locale.GERMANY, german.locale)

        LanguagePreference.setConfigurator(configurator(AppLanguage.Ru, AppLanguage.En))
        LanguagePreference.applyLanguage(context, Locale("kk"))
        assertEquals(Locale.ENGLISH.language, LanguagePreference.getCurrentLocale(context).language)
        LanguagePreference.applyLanguage(context, Locale("ru"))
        assertEquals("ru", LanguagePreference.getCurrentLocale(context).language)
    }

    @Test
    fun `the router opens the language screen, which shows the chooser sheet with every language`() {
        val manager = manager()
        val activities = ActivityManager(context).apply { register() }
        startKoin {
            androidContext(context)
            modules(LanguageFeatureApiModule.createModule(), module {
                single { activities }
                single<Configurator> {
                    object : Configurator {
                        override fun updateConfiguration(configuration: android.content.res.Configuration) = configuration
                        override fun wrapContext(context: Context) = context
                    }
                }
                single { CoroutineRunner(DispatchersProviderImpl()) }
                single { BottomSheetHeaderUiDataMapper() }
                single<ResourceManager> { ResourceManagerImpl(context) }
                single { manager } binds arrayOf(LanguageProvider::class)
                single<AppLanguageConfigurator> { configurator(AppLanguage.Ru, AppLanguage.En, AppLanguage.Kz) }
                single<Analytics> {
                    object : Analytics {
                        override val name = "test"
                        override fun track(event: AnalyticEvent) = Unit
                    }
                }
            })
        }
        // The sheet's header shows no pictures here; the loaders the app sets at start only have to exist.
        ImageLoaderConfig.setLoader(object : ImageLoader {
            override fun load(
                target: ImageView,
                data: Any?,
                token: String?,
                placeholders: ImagePlaceholders?,
                transformations: List<ImageTransformation>?,
                onFailed: ((errorType: Any) -> Unit)?,
                onReady: ((result: Any) -> Unit)?,
            ) = Unit

            override fun cancel(target: ImageView) = Unit
            override suspend fun getBitmap(data: Any, width: Int, height: Int, transformations: List<ImageTransformation>?): Bitmap = error("no bitmaps here")
            override suspend fun preload(data: Any): Boolean = false
            override suspend fun getBitmap(data: Any, imageSize: ImageSize, transformations: List<ImageTransformation>?): Bitmap = error("no bitmaps here")
        })
        AnimationLoaderConfig.setLoader(object : AnimationLoader {
            override fun loadUrl(target: View, url: String) = Unit
            override fun loadResource(target: View, rawRes: Int) = Unit
            override fun cancel() = Unit
        })
        val host = Robolectric.buildActivity(Host::class.java).setup().get()

        GlobalContext.get().get<LanguageRouter>().openChooser(LanguageChooserStartParams(LanguageChangeSource.values().first()))
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(LanguageChooserHostActivity::class.java.name, opened.component?.className)
        val screen = Robolectric.buildActivity(LanguageChooserHostActivity::class.java, opened).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(screen.supportFragmentManager.fragments.any { it is LanguageChooserFragment })
        val texts = screen.window.decorView.shownTexts()
        listOf(R.string.b, R.string.c, R.string.d).forEach { name ->
            assertTrue(texts.toString(), context.getString(name) in texts)
        }
    }

    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    private fun View.shownTexts(): List<String> = when {
        !isShown -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
        else -> emptyList()
    }
}
