/*
 * Identifies a notification request by device address and descriptor UUID.
 */
package ru.belnolor.deli_ble.internal.data

internal data class NotificationRequestData(
    val deviceAddress: String,
    val descriptorUuid: String
)
