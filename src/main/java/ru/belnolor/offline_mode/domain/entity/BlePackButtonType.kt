/*
 * Pack button kinds; each constant's SerialName equals its value string, so serialized and stored
 * forms match.
 */
package ru.belnolor.offline_mode.domain.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BlePackButtonType(val value: String) {
    @SerialName("CarClose")
    CLOSE_CAR("CarClose"),

    @SerialName("CarOpen")
    OPEN_CAR("CarOpen"),
}
