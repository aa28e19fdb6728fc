package ru.belnolor.language.domain.interactor

import ru.belnolor.language.domain.entity.AppLanguage

/**
 * Объект для конфигурации языка внутри приложения
 * */
interface AppLanguageConfigurator {
    /**
     * Список доступных языков для работы внутри приложения
     * */
    fun getAvailableLanguages(): List<AppLanguage>
}
