/*
 * Lists the switch action identifiers, with SerialName mapping each constant to its serialized
 * string.
 */
package ru.belnolor.core_entity.entity.sdui.action

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SwitchActionId {
    @SerialName("PromisedPayment")
    PROMISED_PAYMENT,

    @SerialName("Bonuses")
    BONUSES,
}
