package ru.belnolor.language.domain.navigation

import java.io.Serializable
import ru.belnolor.language.domain.entity.LanguageChangeSource

/**
 * Параметры открытия экрана выбора языка
 * */
data class LanguageChooserStartParams(
    /**
     * Где открыт экран выбора языка
     * */
    val source: LanguageChangeSource,
) : Serializable
