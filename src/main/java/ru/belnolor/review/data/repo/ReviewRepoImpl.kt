/*
 * Sends review and ride-start requests through the API, with the mapper building each request body
 * from the arguments.
 */
package ru.belnolor.review.data.repo

import ru.belnolor.review.data.api.ReviewApi
import ru.belnolor.review.data.mapper.ReviewDataMapper
import ru.belnolor.review.domain.entity.ReviewCollectedData
import ru.belnolor.review.domain.entity.ReviewData
import ru.belnolor.review.domain.repo.ReviewRepo

internal class ReviewRepoImpl(
    private val api: ReviewApi,
    private val dataMapper: ReviewDataMapper,
) : ReviewRepo {

    override suspend fun sendReview(
        telemetry: String?,
        usedTokens: List<String>,
        bleEnabled: Boolean,
        bleOn: Boolean,
    ) {
        // Telemetry and tokens are passed by name but the BLE flags by position, so their order
        // must match the mapper's parameters.
        val request = dataMapper.createStartRideRequest(
            telemetry = telemetry,
            usedTokens = usedTokens,
            bleEnabled,
            bleOn
        )
        api.startRide(request)
    }

    override suspend fun uploadReviewData(
        rentId: String,
        stage: String,
        data: ReviewCollectedData,
    ) {
        val apiRequest = dataMapper.toSendBody(rentId, data)
        // The stage is passed to the call separately, while the rent id goes into the mapped body.
        api.sendProblems(stage, apiRequest)
    }

    override suspend fun checkBleState(bleEnabled: Boolean, bleOn: Boolean) {
        // Uses the same startRide endpoint as sendReview but supplies only the two BLE flags.
        val request = dataMapper.createStartRideRequest(
            bleEnabled = bleEnabled,
            bleOn = bleOn
        )
        api.startRide(request)
    }


    override suspend fun getReviewConfig(): ReviewData {
        // The problem set is always requested for the fixed "inspection" category.
        val response = api.getProblems("inspection")
        return dataMapper.toReviewData(response)
    }
}
