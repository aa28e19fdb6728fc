package ru.belnolor.deli_ble

/**
 * decides whether a response from the car is accepted
 */
interface GattResponseValidator {
    /**
     * валидирует ответ от тс, возвращает результат
     */
    fun isValid(): Boolean
}
