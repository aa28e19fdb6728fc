/*
 * Holds the app language in a state flow, saves its code in preferences and applies it as the
 * process default locale list. Construction first reconciles with the system locale, then reads
 * the saved language and applies it. A system locale wins over the saved choice only when its
 * language is new since the last one handled and maps to Ru, En or Kz. Every change, from the
 * system or from selectLanguage, must also be in the available list and differ from the saved
 * language.
 */
package ru.belnolor.language.domain

import android.content.Context
import android.os.LocaleList
import androidx.core.app.LocaleManagerCompat
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.language.data.LanguagePreferences
import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.interactor.AppLanguageConfigurator
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.language.domain.interactor.LanguageUpdater

/**
 * Класс отвечает за управления текущем локалью в приложении
 * поддерживает три языка:
 * - русский (RU)
 * - английский (EN)
 * - казахский (KZ)
 * */
internal class LanguageManager(
    private val context: Context,
    private val preferences: LanguagePreferences,
    private val configurator: AppLanguageConfigurator
) : LanguageProvider, LanguageUpdater {

    private companion object {

        private val defaultLanguage: AppLanguage = AppLanguage.En
    }

    private val stateFlow = run {
        // updateState is false because stateFlow is not initialized yet; any change this call
        // makes arrives through the saved language read on the next line.
        applySystemLocale(updateState = false)
        val language = readSavedLanguage()
        applyLocale(language)

        MutableStateFlow(language)
    }


    /**
     * Прочитает сохраненный язык из preferences
     * */
    private fun readSavedLanguage(): AppLanguage = languageFromCode(preferences.language)


    /**
     * Устанавливает заданный язык в системни настройки локали
     * */
    private fun applyLocale(language: AppLanguage) {
        LocaleList.setDefault(LocaleList(language.locale))
    }

    /**
     * A null code gives En, and so does an unmatched one: "de" → Locale("de") → no match → En.
     */
    private fun languageFromCode(
        code: String?
    ): AppLanguage = code?.let { Locale(it) }?.let { languageFromLocale(it) } ?: defaultLanguage

    /**
     * Compares only the language part, so "kk-KZ" and "kk" both give Kz; any other language gives
     * null rather than a fallback.
     */
    private fun languageFromLocale(
        locale: Locale
    ): AppLanguage? = when (locale.language) {
        AppLanguage.Ru.locale.language -> AppLanguage.Ru
        AppLanguage.En.locale.language -> AppLanguage.En
        AppLanguage.Kz.locale.language -> AppLanguage.Kz
        else -> null
    }


    private fun setLanguage(appLanguage: AppLanguage, updateState: Boolean = true) {
        val isAvailable = appLanguage in configurator.getAvailableLanguages()
        // Checked against the saved code, so reselecting the stored language writes nothing.
        val isChanged = readSavedLanguage() != appLanguage

        if (isAvailable && isChanged) {
            applyLocale(appLanguage)
            preferences.language = appLanguage.locale.language
            if (updateState) stateFlow.value = appLanguage
        }
    }

    private fun applySystemLocale(
        systemLocale: Locale? = null,
        updateState: Boolean = true
    ) {
        // The system list may be empty, in which case nothing happens.
        val locale = systemLocale ?: LocaleManagerCompat.getSystemLocales(context).get(0)
        if (locale != null) {
            val lang = locale.language
            val appLanguage = languageFromLocale(locale)
            val savedLang = preferences.lastHandledSystemLanguage
            // Recorded even for unsupported languages, so switching back later still counts as a
            // change. E.g. last "ru", system now "kk": Kz is set; system "de": only recorded.
            preferences.lastHandledSystemLanguage = lang

            val isChanged = savedLang != lang
            if (isChanged && appLanguage != null) {
                setLanguage(appLanguage, updateState)
            }
        }
    }


    override fun updateSystemLocale(systemLocale: Locale) = applySystemLocale(systemLocale)

    /**
     * Выбор языка
     * @param appLanguage - язык приложения, который нужно установить
     * */
    fun selectLanguage(appLanguage: AppLanguage) = setLanguage(appLanguage)

    override fun getCurrentLanguage(): AppLanguage = stateFlow.value
}
