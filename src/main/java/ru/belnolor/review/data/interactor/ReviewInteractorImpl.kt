/*
 * Uploads collected review data and then starts or ends a rent, optionally through a BLE exchange.
 * handleRentMutation and endRentReview are the entry points, and both send review data first. The
 * shared sendReview step uploads only data that has not been uploaded yet, then publishes the
 * uploaded flag and clears the camera uploader. On ride start, the repo checks the Bluetooth state
 * and may signal through ShouldUseBleException that BLE must be used. Its BLE parameters then
 * drive a BLE command whose telemetry and connection tokens go back to the repo.
 */
package ru.belnolor.review.data.interactor

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import ru.belnolor.ble_interaction.BleInteractionManager
import ru.belnolor.ble_interaction.ShouldUseBleException
import ru.belnolor.ble_interaction.data.BleParams
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.car.domain.entity.RentEndOrder
import ru.belnolor.car.domain.entity.RentEndReason
import ru.belnolor.car.domain.repo.RentEndInteractor
import ru.belnolor.common.domain.exceptions.DataFetchingException
import ru.belnolor.rent.domain.entity.RentMutateOrder
import ru.belnolor.rent.domain.interactor.RentErrorHandler
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.review.domain.entity.ReviewDataCombiner
import ru.belnolor.review.domain.exception.ReviewLoadProblemsException
import ru.belnolor.review.domain.extensions.ReviewUploadDamagesException
import ru.belnolor.review.domain.extensions.rentStatus
import ru.belnolor.review.domain.interactor.ReviewDataObserver
import ru.belnolor.review.domain.interactor.ReviewDataPublisher
import ru.belnolor.review.domain.interactor.ReviewInteractor
import ru.belnolor.review.domain.repo.ReviewRepo
import ru.belnolor.util.android.domain.DeliBluetoothHelper

internal class ReviewInteractorImpl(
    private val repo: ReviewRepo,
    private val dataObserver: ReviewDataObserver,
    private val dataPublisher: ReviewDataPublisher,
    private val cameraUploader: CameraUploader,
    private val rentObserver: RentObserver,
    private val rentPublisher: RentPublisher,
    private val rentEndInteractor: RentEndInteractor,
    private val rentErrorHandler: RentErrorHandler,
    private val bleInteractionManager: BleInteractionManager,
    private val bluetoothHelper: DeliBluetoothHelper
) : ReviewInteractor {

    /**
     * MUTATOR_FIRST runs the full review upload and ride start before waiting on the publisher,
     * while RENT_ONLY only waits for the publisher.
     */
    override suspend fun handleRentMutation(order: RentMutateOrder) {
        when (order) {
            RentMutateOrder.MUTATOR_FIRST -> startRide()
            RentMutateOrder.RENT_ONLY -> rentPublisher.awaitPublish()
        }
    }

    override suspend fun loadReviewData() {
        // Suspends until a snapshot without pending photos is emitted and takes the first such
        // one, so this returns only once pending uploads have settled.
        val collectedPhotos = dataObserver.observeData()
            .filter { !it.hasPendingPhotos() }
            .first()

        // A photo error in that settled snapshot aborts before any review data is sent.
        if (collectedPhotos.hasPhotoError()) throw ReviewUploadDamagesException

        sendReview(rentId = rentObserver.getCurrentRent()?.id.orEmpty())
    }

    /**
     * Only fetches the review config and pairs it with the current rent. A fetch failure is
     * rethrown with its error text and that rent.
     */
    override suspend fun uploadDamages(): ReviewDataCombiner {
        val reviewConfig = try {
            repo.getReviewConfig()
        } catch (e: DataFetchingException) {
            throw ReviewLoadProblemsException(text = e.errorText, rent = rentObserver.getCurrentRent())
        }
        return ReviewDataCombiner(reviewConfig, rentObserver.getCurrentRent())
    }

    /**
     * The review upload completes before endRent is called with reason REVIEW, and endRent's
     * result is what this returns.
     */
    override suspend fun endRentReview(order: RentEndOrder) = run {
        sendReview(rentId = rentObserver.getCurrentRent()?.id.orEmpty())
        rentEndInteractor.endRent(order, reason = RentEndReason.REVIEW)
    }

    private suspend fun startRide() {
        sendReview(rentId = rentObserver.getCurrentRent()?.id.orEmpty())
        // Only exceptions from this try body reach the handlers. Anything thrown inside
        // startRideWithBle or handleError propagates, and awaitPublish is then skipped.
        try {
            val hasBluetoothPermission = bluetoothHelper.hasAllPermissions()
            val isBluetoothEnabled = bluetoothHelper.isBluetoothEnabled()
            repo.checkBleState(isBluetoothEnabled, hasBluetoothPermission)
        } catch (e: ShouldUseBleException) {
            startRideWithBle(bleParams = e.bleParams)
        } catch (e: Throwable) {
            rentErrorHandler.handleError(e)
        }
        rentPublisher.awaitPublish()
    }

    private suspend fun startRideWithBle(bleParams: BleParams) {
        // The BLE command runs first, and the Bluetooth flags are read only after it finishes.
        val bleResult = bleInteractionManager.executeChecked(bleParams)

        val hasBluetoothPermission = bluetoothHelper.hasAllPermissions()
        val isBluetoothEnabled = bluetoothHelper.isBluetoothEnabled()
        try {
            // Each ShouldUseBleException here restarts the whole BLE sequence recursively with the
            // parameters from the new exception.
            repo.sendReview(
                bleResult.telemetryData,
                bleInteractionManager.getConnectionTokens(),
                isBluetoothEnabled,
                hasBluetoothPermission
            )
        } catch (e: ShouldUseBleException) {
            // Retry with the BLE parameters carried by the exception
            startRideWithBle(bleParams = e.bleParams)
        }
    }

    private suspend fun sendReview(rentId: String) {
        // Returns without uploading when the collected data is empty or nothing in it is left to
        // upload.
        val collectedData = dataObserver.getCollectedData().takeIf { !it.isEmpty() && it.getNotUploaded().isNotEmpty() } ?: return
        repo.uploadReviewData(rentId, rentObserver.getCurrentRent().rentStatus(), collectedData)
        // The uploaded flag and the camera clear happen only after uploadReviewData returns
        // without throwing.
        dataPublisher.publishUploaded(true)
        cameraUploader.clear()
    }
}
