package ru.belnolor.car.domain.interactor

import ru.belnolor.car.domain.entity.CarCardAction

/**
 * Публикатор объекта [CarCardAction], наблюдаемого [CarCardActionObserver].
 */
interface CarCardActionPublisher {

    /**
     * The action goes to collectors of CarCardActionObserver.observe.
     */
    fun publish(action: CarCardAction)
}
