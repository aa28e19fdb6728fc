/*
 * Converts a suggestions response into domain data, defaulting a missing title and search flag.
 * The comment and every item pass through the shared problem mapper flagged as coming from
 * suggestions, and a fixed comment entry stands in when none results.
 */
package ru.belnolor.review_problems.data.mapper

import ru.belnolor.review.data.dto.ReviewProblemDto
import ru.belnolor.review.data.mapper.ReviewProblemMapper
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.review_problems.data.dto.ReviewSuggestionsResponse
import ru.belnolor.review_problems.domain.entity.ReviewSuggestionsData
import ru.belnolor.util.extensions.orFalse

internal class ReviewSuggestionsMapper(
    private val problemMapper: ReviewProblemMapper
) {

    fun map(response: ReviewSuggestionsResponse): ReviewSuggestionsData {
        return ReviewSuggestionsData(
            title = response.title.orEmpty(),
            allowSearch = response.allowSearch.orFalse(),
            comment = response.comment?.let {
                // The comment is rebuilt as a problem DTO so the same mapper can handle it; a null
                // comment or a null mapper result both lead to the default entry.
                problemMapper.toProblem(ReviewProblemDto(id = it.problemTypeId, title = it.comment, format = it.format), isFromSuggestions = true)
            } ?: defaultComment(),
            problems = response.items?.mapNotNull {
                // Items the mapper returns null for are dropped, and a missing item list yields an
                // empty list.
                problemMapper.toProblem(it, isFromSuggestions = true)
            }.orEmpty()
        )
    }

    // Fallback comment entry used when the response has no usable comment
    private fun defaultComment() = ReviewProblem(
        id = "",
        title = "",
        type = ReviewProblem.Type.Comment,
        max = 500,
        isFromSuggestions = true
    )

}
