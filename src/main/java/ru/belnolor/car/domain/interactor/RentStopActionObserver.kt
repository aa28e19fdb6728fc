/*
 * Exposes rent stop actions to subscribers as a flow of UI block actions.
 */
package ru.belnolor.car.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.common.domain.entity.UiBlockAction

interface RentStopActionObserver {

    /**
     * Возвращает поток действий остановки аренды
     */
    fun observeStopActions(): Flow<UiBlockAction>
}
