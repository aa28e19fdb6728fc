/*
 * Serializable BLE command kinds; each serial name equals its value, so SET_PARK is written as
 * "Setpark".
 */
package ru.belnolor.ble_interaction.domain.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BleCommandType(val value: String) {
    @SerialName("Setpark")
    SET_PARK("Setpark"),

    @SerialName("Releasepark")
    RELEASE_PARK("Releasepark"),

    @SerialName("Check")
    CHECK("Check")
}
