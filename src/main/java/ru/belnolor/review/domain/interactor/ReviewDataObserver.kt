/*
 * Gives the collected review data both as a flow of updates and as a current snapshot read without
 * suspending.
 */
package ru.belnolor.review.domain.interactor

import kotlinx.coroutines.flow.Flow

import ru.belnolor.review.domain.entity.ReviewCollectedData

interface ReviewDataObserver {
    fun observeData(): Flow<ReviewCollectedData>
    fun getCollectedData(): ReviewCollectedData
}
