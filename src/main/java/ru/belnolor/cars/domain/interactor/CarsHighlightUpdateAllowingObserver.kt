package ru.belnolor.cars.domain.interactor

/**
 * Интерфейс для получения информации о разрешении на обновление подсвеченных машин.
 */
interface CarsHighlightUpdateAllowingObserver {
    /**
     * Получить информацию о разрешении на обновление подсвеченных машин.
     */
    fun isHighlightUpdateAllowed(): Boolean
}
