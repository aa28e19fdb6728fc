/*
 * Deprecated module that wraps an optional list of list-item entries and takes its typing from
 * TypedModuleDto.
 */
package ru.belnolor.common.data.dto.sdui.components.list_item

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.TypedModuleDto

@Deprecated("")
data class SduiListItemBlockDto(
    @SerializedName("items")
    val items: List<SduiListItemDto>? = null,
) : TypedModuleDto() {
    companion object
}
