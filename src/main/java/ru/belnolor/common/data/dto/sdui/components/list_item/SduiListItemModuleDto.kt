package ru.belnolor.common.data.dto.sdui.components.list_item

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.TypedModuleDto

/**
 * A list item module ("sduiListItem") that carries one list item.
 */
@Keep
data class SduiListItemModuleDto(
    @SerializedName("listItem")
    val listItem: SduiListItemDto,
) : TypedModuleDto()
