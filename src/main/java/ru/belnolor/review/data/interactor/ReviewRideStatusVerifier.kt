/*
 * Turns the current collected review data into a start-ride status, using the user's choice about
 * skipping failed uploads.
 */
package ru.belnolor.review.data.interactor

import ru.belnolor.review.domain.entity.StartRideStatus
import ru.belnolor.review.domain.interactor.ReviewDataObserver

internal class ReviewRideStatusVerifier(private val dataObserver: ReviewDataObserver) {

    fun checkStatus(userAllowSkipUpload: Boolean): StartRideStatus {
        val data = dataObserver.getCollectedData()
        // Pending photos take priority, so a wait status is returned even when errors exist. An
        // error blocks the start only when skipping is not allowed.
        return when {
            data.hasPendingPhotos() -> StartRideStatus.WaitForDamagesUpload
            !userAllowSkipUpload && data.hasPhotoError() -> StartRideStatus.RetryDamagesUpload
            else -> StartRideStatus.Allowed
        }
    }
}
