/*
 * Pairs a ListItemDto with a ControlActionDto under the JSON keys listItem and action, as a
 * subclass of TypedModuleDto.
 */
package ru.belnolor.common.data.dto.delikit_optimized.components.list_item

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.delikit_optimized.ControlActionDto

data class ListItemOptimizedDto(
    @SerializedName("action") val action: ControlActionDto?,
    @SerializedName("listItem") val listItem: ListItemDto?,
) : TypedModuleDto() {
    companion object
}
