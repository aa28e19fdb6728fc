package ru.belnolor.car.domain.interactor

import kotlinx.coroutines.flow.Flow

/**
 * Наблюдатель маркера обновления списка тарифов автомобиля.
 */
interface CarTariffsUpdateObserver {

    /**
     * Emits Unit, so collectors never see the method passed to publish.
     */
    fun observe(): Flow<Unit>
}
