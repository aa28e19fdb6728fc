/*
 * Pairs one list item's appearance with an action, and either one is null when its key is missing
 * from the JSON.
 */
package ru.belnolor.common.data.dto.sdui.components.list_item

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.delikit_optimized.ControlActionDto

data class SduiListItemDto(
    @SerializedName("action")
    val action: ControlActionDto? = null,
    @SerializedName("listItem")
    val listItem: ListItemDto? = null,
)
