package ru.belnolor.language.domain.interactor

import java.util.Locale
import ru.belnolor.language.domain.entity.AppLanguage

/**
 * Объект содержащий информацию о текущем языке приложения
 * */
interface LanguageProvider {
    /**
     * Получить текущий язык приложения
     * */
    fun getCurrentLanguage(): AppLanguage

    /**
     * Получить текущую локаль приложения
     * */
    fun getLocale(): Locale = getCurrentLanguage().locale
}
