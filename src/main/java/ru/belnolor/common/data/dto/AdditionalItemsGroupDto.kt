/*
 * A deprecated, Gson-mapped group that is itself a typed module. Its items are rows, each a list
 * of TypedModuleDto, so groups can nest.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.list_item.AdditionalSubtitleDto

@Deprecated("Используйте новый компонент GroupedCardComponent")
data class AdditionalItemsGroupDto(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("additionalSubtitle")
    var additionalSubtitle: AdditionalSubtitleDto? = null,
    @SerializedName("items")
    var items: List<List<TypedModuleDto>>? = null,
) : TypedModuleDto() {

    companion object
}
