package ru.belnolor.cars.domain.interactor

/**
 * Sends one refresh event to subscribers of the trigger.
 */
interface CarsHighlightUpdateTriggerPublisher {
    /**
     * Вызов обновления подсвеченных машин
     */
    fun triggerHighlightUpdate()
}
