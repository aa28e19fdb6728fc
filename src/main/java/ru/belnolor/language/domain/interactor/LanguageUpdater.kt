package ru.belnolor.language.domain.interactor

import java.util.Locale

/**
 * Объект обновления языка приложения
 * */
interface LanguageUpdater {
    /**
     * Обновляет язык приложения, если системный язык изменился
     * @param systemLocale - текущий системный язык
     * */
    fun updateSystemLocale(systemLocale: Locale)
}
