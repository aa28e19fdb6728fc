/*
 * Three list row sizes, each serialized under its capitalized name, for example "Big" for BIG.
 */
package ru.belnolor.core_entity.entity.deli_kit.components.list_item

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ListItemSize {
    @SerialName("Big")
    BIG,

    @SerialName("Medium")
    MEDIUM,

    @SerialName("Small")
    SMALL,
}
