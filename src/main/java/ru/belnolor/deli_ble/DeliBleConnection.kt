package ru.belnolor.deli_ble

import ru.belnolor.deli_ble.data.BleCarCommand

/**
 * интерфейс подключения к тс
 */
interface DeliBleConnection {

    /**
     * отправляет команду на разблокировку, ожидает ответ с результатом, выбрасывает исключение при неудаче
     */
    suspend fun sendCommand(command: BleCarCommand)

    /**
     * отправляет команду на разблокировку, не ожидает ответ с результатом (fire and forget), выбрасывает исключение если не удалось передать
     */
    suspend fun sendCommandAsync(command: BleCarCommand)

    /**
     * разрывает соединение
     */
    suspend fun disconnect()

    /**
     * id подключенного устройства
     */
    fun getDeviceId(): String?

}
