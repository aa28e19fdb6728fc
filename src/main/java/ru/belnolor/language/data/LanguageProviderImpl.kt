/*
 * Maps the language stored for the current activity to an AppLanguage and its locale.
 */
package ru.belnolor.language.data

import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.language_utility.localization.LanguagePreference
import ru.belnolor.util.android.domain.ActivityManager
import java.util.Locale

class LanguageProviderImpl(private val activityManager: ActivityManager) : LanguageProvider {
    override fun currentLocale(): Locale = currentLanguage().locale

    override fun currentLanguage(): AppLanguage =
        activityManager.currentActivity?.let {
            AppLanguage.fromLocale(LanguagePreference.getCurrentLocale(it))
        } ?: AppLanguage.En
}
