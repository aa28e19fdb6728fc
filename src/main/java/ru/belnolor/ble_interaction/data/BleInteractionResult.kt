/*
 * Result of a BLE interaction; the telemetry text may be null.
 */
package ru.belnolor.ble_interaction.data

data class BleInteractionResult(val telemetryData: String?)
