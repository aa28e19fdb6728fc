package ru.belnolor.deli_ble.internal.data

/**
 * A connection state change of one device, as the GATT server reports it.
 */
internal data class ConnectionData(
    val deviceAddress: String,
    val state: ConnectionState
)
