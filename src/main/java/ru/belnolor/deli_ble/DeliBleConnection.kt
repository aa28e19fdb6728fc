package ru.belnolor.deli_ble

import ru.belnolor.deli_ble.data.BleCarCommand
import ru.belnolor.deli_ble.data.CommandResult
import ru.belnolor.deli_ble.data.TelemetryData

/**
 * интерфейс подключения к тс
 */
interface DeliBleConnection {

    /**
     * отправляет команду на разблокировку, ожидает ответ с результатом, выбрасывает исключение при неудаче
     */
    suspend fun sendCommand(command: BleCarCommand): CommandResult

    /**
     * отправляет команду на разблокировку, не ожидает ответ с результатом (fire and forget), выбрасывает исключение если не удалось передать
     */
    suspend fun sendCommandAsync(command: BleCarCommand): TelemetryData

    /**
     * разрывает соединение
     */
    suspend fun disconnect()

    /**
     * id подключенного устройства
     */
    fun getDeviceId(): String?

}
