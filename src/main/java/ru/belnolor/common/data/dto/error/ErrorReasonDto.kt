/*
 * Holds an error reason: a title plus named items, each marked succeeded or failed by its integer
 * status.
 */
package ru.belnolor.common.data.dto.error

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ErrorReasonDto(
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("items")
    var items: List<ReasonItemDto>? = arrayListOf()
) {

    @Serializable
    data class ReasonItemDto(
        @SerializedName("name")
        var name: String? = "",
        @SerializedName("status")
        var status: Int = 0
    ) {
        /**
         * True for every status other than 1, so an item parsed without a status, which defaults
         * to 0, counts as failed.
         */
        val isFailed: Boolean get() = !isSuccess

        // Status 1 marks a successful item
        val isSuccess: Boolean get() = status == 1
    }
}
