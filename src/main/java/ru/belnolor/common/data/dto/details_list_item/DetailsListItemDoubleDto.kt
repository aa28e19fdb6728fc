/*
 * Holds one details list entry with a size, a style and one texts object, as a TypedModuleDto
 * subtype.
 */
package ru.belnolor.common.data.dto.details_list_item

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.TextsDto
import ru.belnolor.common.data.dto.TypedModuleDto

data class DetailsListItemDoubleDto(
    @SerializedName("size")
    val size: String? = null,

    @SerializedName("style")
    val style: String? = null,

    @SerializedName("texts")
    val texts: TextsDto? = null
) : TypedModuleDto() {

    companion object
}
