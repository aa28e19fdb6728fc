/*
 * Request body that sends problems for one rentId. Each Problem requires a problemTypeId, while
 * comment and photos are optional and default to null.
 */
package ru.belnolor.review.data.dto

import com.google.gson.annotations.SerializedName

data class ReviewSendProblemsBody(
    @SerializedName("rentId") val rentId: String,
    @SerializedName("problems") val problems: List<Problem>
) {
    data class Problem(
        @SerializedName("problemTypeId") val problemTypeId: String,
        @SerializedName("comment") val comment: String? = null,
        @SerializedName("photos") val photos: List<String>? = null
    )
}
