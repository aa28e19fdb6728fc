/*
 * Suspending review operations: sending a review with telemetry, tokens and BLE flags, uploading
 * collected data for a rent and stage, checking BLE state, and fetching the review config.
 */
package ru.belnolor.review.domain.repo

import ru.belnolor.review.domain.entity.ReviewCollectedData
import ru.belnolor.review.domain.entity.ReviewData

interface ReviewRepo {

    /**
     * Telemetry is the only nullable input; the token list and both BLE flags are required.
     */
    suspend fun sendReview(
        telemetry: String?,
        usedTokens: List<String>,
        bleEnabled: Boolean,
        bleOn: Boolean
    )

    suspend fun uploadReviewData(
        rentId: String,
        stage: String,
        data: ReviewCollectedData
    )

    suspend fun checkBleState(bleEnabled: Boolean, bleOn: Boolean)

    suspend fun getReviewConfig(): ReviewData

}
