/*
 * Supplies the selectable app languages Ru, En and Kz, in that order, as a list built on first
 * request and reused after that.
 */
package ru.belnolor.app.utils

import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.interactor.AppLanguageConfigurator

internal class AppLanguageConfiguratorImpl : AppLanguageConfigurator {

    private val languages by lazy { defaultLanguages() }

    override fun getAvailableLanguages(): List<AppLanguage> {
        return languages
    }

    private fun defaultLanguages() = listOf(AppLanguage.Ru, AppLanguage.En, AppLanguage.Kz)
}
