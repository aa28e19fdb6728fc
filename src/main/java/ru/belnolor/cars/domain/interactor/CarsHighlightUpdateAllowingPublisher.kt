package ru.belnolor.cars.domain.interactor

/**
 * Интерфейс для управления разрешением на обновление подсвеченных машин
 */
interface CarsHighlightUpdateAllowingPublisher {
    /**
     * Установить разрешение на обновление подсвеченных машин
     */
    fun setHighlightUpdateAllowed(allowed: Boolean)
}
