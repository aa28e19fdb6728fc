/*
 * Assembles a BLE connector. An advertiser and a GATT server are built over the same context,
 * logger and Bluetooth helper, then handed to TecBleConnector together with the coroutine scope.
 */
package ru.belnolor.deli_ble

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import ru.belnolor.deli_ble.internal.DeliAdvertiser
import ru.belnolor.deli_ble.internal.DeliGattServer
import ru.belnolor.deli_ble.tec.TecBleConnector
import ru.belnolor.util.android.domain.DeliBluetoothHelper
import ru.belnolor.util.domain.Logger

/**
 * фабрика реализаций коннекторов
 */
object BleConnectorFactory {

    /**
     * Each call builds new advertiser, server and connector instances, so nothing is shared
     * between calls.
     */
    fun createConnector(
        context: Context,
        coroutineScope: CoroutineScope,
        bluetoothHelper: DeliBluetoothHelper,
        logger: Logger? = null,
        responseValidator: GattResponseValidator = AutoAllowResponse
    ): DeliBleConnector {
        val deliAdvertiser = DeliAdvertiser(context, logger, bluetoothHelper)
        // Only the GATT server receives responseValidator; with the default AutoAllowResponse,
        // every response is accepted.
        val deliGattServer =
            DeliGattServer(
                context,
                logger,
                bluetoothHelper,
                responseValidator
            )
        return TecBleConnector(coroutineScope, deliAdvertiser, deliGattServer, bluetoothHelper)
    }
}
