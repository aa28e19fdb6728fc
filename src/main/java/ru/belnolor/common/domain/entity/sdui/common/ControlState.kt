/*
 * Deprecated serializable enum of control states; each constant uses a lowercase serial name such
 * as "normal" or "loading".
 */
package ru.belnolor.common.domain.entity.sdui.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Deprecated(message = "Используйте ControlState из пакета domain.widget")
@Serializable
enum class ControlState {
    @SerialName("normal")
    NORMAL,

    @SerialName("disabled")
    DISABLED,

    @SerialName("pressed")
    PRESSED,

    @SerialName("loading")
    LOADING
}
