/*
 * Gson-decoded TypedModuleDto holding nullable content and an alignment kept as a raw string.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName

internal data class TextItemDto(
    @SerializedName("content")
    val content: String?,
    @SerializedName("align")
    val align: String?,
): TypedModuleDto() {
    companion object
}
