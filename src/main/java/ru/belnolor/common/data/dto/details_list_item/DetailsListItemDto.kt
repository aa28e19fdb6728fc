/*
 * Holds one details list entry with a title, a plain text and a list of texts, as a TypedModuleDto
 * subtype.
 */
package ru.belnolor.common.data.dto.details_list_item

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.TextsDto
import ru.belnolor.common.data.dto.TypedModuleDto

data class DetailsListItemDto(
    @SerializedName("title")
    val title: String? = null,

    @SerializedName("text")
    val text: String? = null,

    @SerializedName("texts")
    val texts: List<TextsDto>? = null
) : TypedModuleDto() {

    companion object

}
