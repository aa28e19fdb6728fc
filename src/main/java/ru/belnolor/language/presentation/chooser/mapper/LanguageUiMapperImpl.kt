/*
 * Maps an AppLanguage to the string resource that names it and resolves that name as text.
 * getDisplayName reuses getFlagResId, so both methods use the same resource for a given language,
 * and En and Unsupported share one resource.
 */
package ru.belnolor.language.presentation.chooser.mapper

import android.content.res.Configuration

import androidx.annotation.StringRes

import ru.belnolor.language.R
import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.presentation.LanguageUiMapper
import ru.belnolor.util.android.domain.ActivityManager

internal class LanguageUiMapperImpl(
    private val activityManager: ActivityManager
) : LanguageUiMapper {

    @StringRes
    override fun getFlagResId(language: AppLanguage): Int = when (language) {
        AppLanguage.En, is AppLanguage.Unsupported -> R.string.b
        AppLanguage.Kz -> R.string.c
        AppLanguage.Ru -> R.string.d
        // shown in English, as the chooser's flag is
        is AppLanguage.Unsupported -> R.string.b
    }

    // Resolves the language name using that language's own locale
    override fun getDisplayName(language: AppLanguage): String {
        // Without a current activity there is no context to resolve the string against, so the
        // name comes back empty.
        val activity = activityManager.currentActivity ?: return ""
        // Only a copy of the configuration gets the new locale, so the live activity's locale is
        // left unchanged. The temporary context is used just to read the string in the target
        // locale.
        val currentConfiguration = Configuration(activity.resources.configuration)
        val tempLocaleConfiguration = currentConfiguration.apply { setLocale(language.locale) }
        val countryResId = getFlagResId(language)
        val configurationContext = activity.createConfigurationContext(tempLocaleConfiguration)
        return configurationContext.resources.getString(countryResId)
    }
}
