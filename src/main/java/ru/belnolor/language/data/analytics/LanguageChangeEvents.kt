/*
 * Builds analytics events for a language change and for a language selection, named or
 * parameterised by where the change came from.
 */
package ru.belnolor.language.data.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.language.domain.entity.LanguageChangeSource

internal class LanguageChangeEvents {

    fun languageChangeEvent(
        source: LanguageChangeSource
    ): AnalyticEvent {
        // Only ONBOARDING maps to "onboarding"; every other source value, including any added
        // later, is reported as "settings".
        val convertedSource = if (source == LanguageChangeSource.ONBOARDING) {
            "onboarding"
        } else {
            "settings"
        }
        return AnalyticEvent(
            name = "e_language_change",
            params = mapOf(SOURCE to convertedSource)
        )
    }

    fun languageSelectionEvent(source: LanguageChangeSource): AnalyticEvent {
        val name = if (source == LanguageChangeSource.ONBOARDING) {
            "e_onboard_language"
        } else {
            "e_settings_language"
        }
        return AnalyticEvent(name)
    }

    companion object {
        const val SOURCE = "source"
    }
}
