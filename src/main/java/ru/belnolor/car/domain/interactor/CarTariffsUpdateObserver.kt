package ru.belnolor.car.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.car.domain.entity.info.CarTariffsUpdateMethod

/**
 * Наблюдатель маркера обновления списка тарифов автомобиля.
 */
interface CarTariffsUpdateObserver {

    /**
     * Emits the method passed to publish.
     */
    fun observe(): Flow<CarTariffsUpdateMethod>
}
