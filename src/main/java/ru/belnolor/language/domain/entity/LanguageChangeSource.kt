package ru.belnolor.language.domain.entity

/**
 * Источник изменения языка
 * */
enum class LanguageChangeSource {
    /**
     * Онбординг
     * */
    ONBOARDING,

    /**
     * Настройки
     * */
    SETTINGS
}
