package ru.belnolor.language.domain.navigation

/**
 * Роутер для перехода на экран выбора языка
 * */
interface LanguageRouter {
    /**
     * Переход на экран выбора языка
     */
    fun openChooser(params: LanguageChooserStartParams)
}
