/*
 * Gets the review data combiner from the interactor's damage upload call, suspending until it
 * returns.
 */
package ru.belnolor.review.presentation.review

import ru.belnolor.review.domain.entity.ReviewDataCombiner

private suspend fun ReviewViewModel.fetchReviewDataCombiner(): ReviewDataCombiner = reviewInteractor.uploadDamages()
