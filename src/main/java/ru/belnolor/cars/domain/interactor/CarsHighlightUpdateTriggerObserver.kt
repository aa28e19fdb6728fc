package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow

/**
 * Events carry no data; each emission is a request to refresh highlights.
 */
interface CarsHighlightUpdateTriggerObserver {
    /**
     * Получить [Flow] для подписки на событие обновления подсвеченных машин
     */
    fun observeHighlightUpdateTrigger(): Flow<Unit>
}
