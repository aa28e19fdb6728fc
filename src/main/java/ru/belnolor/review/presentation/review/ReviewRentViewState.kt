package ru.belnolor.review.presentation.review

import ru.belnolor.review.presentation.review.data.ReviewHeadUiData

/**
 * The part of the review screen that follows the rent: its head (car, toolbar with the timer).
 */
data class ReviewRentViewState(
    val head: ReviewHeadUiData,
)
