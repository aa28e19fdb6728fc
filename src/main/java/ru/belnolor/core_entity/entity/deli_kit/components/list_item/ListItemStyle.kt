/*
 * Two list row styles, serialized as "Main" and "Invert"; ListItem defaults to MAIN.
 */
package ru.belnolor.core_entity.entity.deli_kit.components.list_item

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ListItemStyle {
    @SerialName("Main")
    MAIN,

    @SerialName("Invert")
    INVERT,
}
