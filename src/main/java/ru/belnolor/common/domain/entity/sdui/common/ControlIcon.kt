/*
 * Deprecated icon model that is either a remote URL or a drawable resource, each carrying color
 * states.
 */
package ru.belnolor.common.domain.entity.sdui.common

import androidx.annotation.DrawableRes
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Deprecated(message = "Используйте ControlIcon из пакета domain.widget")
sealed interface ControlIcon {
    val colorStates: List<ControlColors>

    /**
     * Only Url is serializable; a missing colors key decodes as an empty list.
     */
    @Serializable
    data class Url(
        val url: String,
        @SerialName("colors")
        override val colorStates: List<ControlColors> = emptyList(),
    ) : ControlIcon

    /**
     * Color states must be passed explicitly here.
     */
    data class Drawable(
        @DrawableRes
        val resId: Int,
        override val colorStates: List<ControlColors>,
    ) : ControlIcon
}
