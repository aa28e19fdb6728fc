package ru.belnolor.language.data.interactor

import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.interactor.AppLanguageConfigurator
import ru.belnolor.language.domain.interactor.LanguageProvider
import java.util.Locale

/**
 * Реализация [LanguageProvider], которая определяет текущий язык приложения,
 * основываясь на языке устройства и списке поддерживаемых языков в [AppLanguageConfigurator].
 *
 * На каждый вызов [appLanguage] и [locale] язык определяется заново.
 */
internal class LanguageProviderImpl(
    private val configurator: AppLanguageConfigurator,
) : LanguageProvider {

    override val locale: Locale
        get() = currentLanguage.locale

    override val appLanguage: AppLanguage
        get() = currentLanguage

    private val currentLanguage: AppLanguage
        get() {
            // Device language codes other than "ru" and "kk" map to English, so "kk" selects Kz
            // and a "kz" code would fall to En.
            val localeLang = when (Locale.getDefault().language) {
                "ru" -> AppLanguage.Ru
                "kk" -> AppLanguage.Kz
                else -> AppLanguage.En
            }
            // A device language that the configurator does not list falls back to English, so En
            // is the answer whenever nothing else applies.
            return if (localeLang in configurator.getSupportedLanguages()) {
                localeLang
            } else {
                AppLanguage.En
            }
        }
}
