/*
 * Groups the progress phase, the suggestions data (which may be null) and the text the user has
 * typed.
 */
package ru.belnolor.review_problems.presentation

import ru.belnolor.review_problems.domain.entity.ReviewSuggestionsData
import ru.belnolor.review_problems.presentation.data.ReviewProblemsProgressState

data class ReviewProblemsViewPayload(
    val progressState: ReviewProblemsProgressState,
    val data: ReviewSuggestionsData?,
    val userInput: String
)
