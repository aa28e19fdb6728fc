/*
 * Gson model of the suggestions response, made of a title, a search flag, an optional comment
 * problem type and a list of problem DTOs. Every field is nullable, so a missing JSON key gives
 * null, and allowSearch is read from the JSON key "isWithSearch".
 */
package ru.belnolor.review_problems.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.review.data.dto.ReviewProblemDto

data class ReviewSuggestionsResponse(
    @SerializedName("title") val title: String?,
    @SerializedName("isWithSearch") val allowSearch: Boolean?,
    @SerializedName("commentProblemType") val comment: Comment?,
    @SerializedName("items") val items: List<ReviewProblemDto>?
) : BaseResponse() {

    /**
     * Holds the problem type id, the comment text and its format, and each of them may be null.
     */
    data class Comment(
        @SerializedName("problemTypeId") val problemTypeId: String?,
        @SerializedName("comment") val comment: String?,
        @SerializedName("format") val format: ReviewProblemDto.Format?
    )
}
