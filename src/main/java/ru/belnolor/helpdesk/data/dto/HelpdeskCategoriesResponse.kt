/*
 * Gson model of the categories response. Every field is nullable because Gson leaves absent JSON
 * keys null. Subcategories reuse HelpdeskThemeDto.
 */
package ru.belnolor.helpdesk.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

internal data class HelpdeskCategoriesResponse(
    @SerializedName("categories")
    val categories: List<Category>?,
) : BaseResponse() {

    data class Category(
        @SerializedName("id")
        val id: String?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("subcategories")
        val subcategories: List<HelpdeskThemeDto>?,
    )

}
