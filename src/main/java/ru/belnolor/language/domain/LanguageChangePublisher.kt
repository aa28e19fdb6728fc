package ru.belnolor.language.domain

import ru.belnolor.language.entity.LanguageChangeData

/**
 * Публикует событие с информацией об изменении языка
 * */
interface LanguageChangePublisher {
    /**
     * Публикация события с информацией об изменении языка
     * */
    fun publish(data: LanguageChangeData)
}
