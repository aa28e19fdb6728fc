package ru.belnolor.language.domain

import kotlinx.coroutines.flow.Flow
import ru.belnolor.language.entity.LanguageChangeData

/**
 * Наблюдает и реагирует на изменение языка приложения
 * */
interface LanguageChangeObserver {

    /**
     * Стрим с информацией об изменении языка
     * */
    fun observeChanges(): Flow<LanguageChangeData>
}
