/*
 * A three-valued connection status, with UNKNOWN as an undetermined third case.
 */
package ru.belnolor.deli_ble.internal.data

enum class ConnectionState {
    CONNECTED,
    DISCONNECTED,
    UNKNOWN
}
