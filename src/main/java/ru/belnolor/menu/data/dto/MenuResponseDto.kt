/*
 * Gson-mapped menu response with two nullable item lists, drawer and bar, that share one Item
 * shape; any field may be absent.
 */
package ru.belnolor.menu.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.network.entity.IconUrl

internal data class MenuResponseDto(
    @SerializedName("items") val drawerItems: List<Item>?,
    @SerializedName("barItems") val barItems: List<Item>?
) : BaseResponse() {

    data class Item(
        @SerializedName("id") val id: String?,
        @SerializedName("iconUrl") val iconUrl: IconUrl?,
        @SerializedName("title") val title: String?,
        @SerializedName("action") val action: ActionDto?
    )

}
