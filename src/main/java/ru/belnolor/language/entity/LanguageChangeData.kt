package ru.belnolor.language.entity

import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.entity.LanguageChangeSource

/**
 * A language the user picked in the chooser and where the chooser was opened from.
 */
data class LanguageChangeData(
    val language: AppLanguage,
    val source: LanguageChangeSource
)
