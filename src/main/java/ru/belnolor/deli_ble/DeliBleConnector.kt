package ru.belnolor.deli_ble

import ru.belnolor.deli_ble.data.BleConnectionParams

/**
 * entry point for car connections; connect returns a connection used to send commands
 */
interface DeliBleConnector {

    /**
     * подключается к тс, выбрасывает исключение при неудаче
     */
    suspend fun connect(params: BleConnectionParams): DeliBleConnection

    /**
     * задает коллбек на обрыв соединения
     */
    fun setDisconnectCallback(disconnectCallback: () -> Unit)

    /**
     * ожидает обрыва соединения, оповещает конец поиска подключения;
     * вызывать корутину в том же скоупе, что и отправка команды
     */
    suspend fun awaitDisconnect()
}
