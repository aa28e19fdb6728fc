/*
 * Lists the visual states a control can be in. Each state serializes under a lowercase name, such
 * as "normal" or "loading".
 */
package ru.belnolor.core_entity.entity.deli_kit

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class ControlState {
    @SerialName("normal")
    NORMAL,

    @SerialName("disabled")
    DISABLED,

    @SerialName("pressed")
    PRESSED,

    @SerialName("loading")
    LOADING,
}
