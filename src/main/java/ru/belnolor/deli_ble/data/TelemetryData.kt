package ru.belnolor.deli_ble.data

/**
 * The car's answer to a telemetry request: data is the answer read as UTF-8 text, rawData the same
 * bytes as a hex string.
 */
data class TelemetryData(val data: String, val rawData: String)
