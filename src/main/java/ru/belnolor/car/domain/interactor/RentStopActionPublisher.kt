package ru.belnolor.car.domain.interactor

import ru.belnolor.common.domain.entity.UiBlockAction

/**
 * Sends stop-ride actions that block the UI to observers.
 */
interface RentStopActionPublisher {

    /**
     * Публикует действие остановки поездки
     *
     * @param uiBlockAction действие блокировки ui
     */
    fun publishStopAction(uiBlockAction: UiBlockAction)
}
