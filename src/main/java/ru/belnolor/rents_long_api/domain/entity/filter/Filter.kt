/*
 * Describes a filter group and its selectable items for kotlinx.serialization, reading each JSON
 * "id" key into a typed id wrapper.
 */
package ru.belnolor.rents_long_api.domain.entity.filter

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@Serializable
data class Filter(
    @SerialName("id") val groupId: GroupId,
    val title: String,
    val items: List<Item>,
) {
    /**
     * Serialized as the bare Int, not as a nested object.
     */
    @JvmInline
    @Serializable
    value class GroupId(val value: Int)

    @Serializable
    data class Item(
        @SerialName("id") val itemId: ItemId,
        val title: String,
    ) {
        @JvmInline
        @Serializable
        value class ItemId(val id: Int)
    }
}
