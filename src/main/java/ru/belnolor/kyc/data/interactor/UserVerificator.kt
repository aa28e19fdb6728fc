/*
 * Drives a liveness check from start to verdict and reports each outcome as a value on one shared
 * flow. verify starts the provider's check when camera access is granted. The provider's callback
 * either reports cancellation or calls sendResult, which posts the result and then calls
 * verifyResult to fetch the session status. Each network step runs through the CoroutineRunner,
 * and failures are mapped to Error variants rather than thrown, so collectors of observeResults
 * see every outcome.
 */
package ru.belnolor.kyc.data.interactor

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.belnolor.kyc.data.LivenessRequest
import ru.belnolor.kyc.domain.entity.LivenessMeta
import ru.belnolor.kyc.domain.entity.LivenessVerificationResult
import ru.belnolor.kyc.domain.exceptions.LivenessSessionException
import ru.belnolor.liveness.DeliLivenessProvider
import ru.belnolor.liveness.LivenessResult
import ru.belnolor.util.coroutine.CoroutineRunner

class UserVerificator(
    private val livenessProvider: DeliLivenessProvider,
    private val interactor: LivenessInteractor,
    private val runner: CoroutineRunner,
) {
    /**
     * With no replay, a collector that subscribes late misses earlier results. The unbounded
     * buffer keeps tryEmit from failing for lack of room.
     */
    private val resultFlow = MutableSharedFlow<LivenessVerificationResult>(
        replay = Companion.REPLAY_ZERO,
        extraBufferCapacity = Companion.INFINITY_BUFFER_CAPACITY,
    )

    init {
        emitInitial()
    }

    /**
     * Public so callers can reset collectors to Initial. It reaches only the collectors that are
     * active at the time of the call.
     */
    fun emitInitial() {
        resultFlow.tryEmit(LivenessVerificationResult.Initial)
    }

    fun cancel() {
        livenessProvider.dismiss()
    }

    fun observeResults(): SharedFlow<LivenessVerificationResult> {
        return resultFlow.asSharedFlow()
    }

    /**
     * Submits the session id together with the result's action id, status and reason, then checks
     * the verdict with zero delay. A LivenessSessionException becomes Error.Session. Any other
     * failure becomes Error.Send, which keeps both the meta and the original result.
     */
    fun sendResult(meta: LivenessMeta, result: LivenessResult) {
        runner.runInScope(
            block = {
                interactor.sendResult(
                    request = LivenessRequest(
                        sessionId = meta.sessionId,
                        actionId = result.actionId,
                        status = result.status,
                        reason = result.reason,
                    )
                )
                verifyResult(DELAY_ZERO_SECONDS, meta)
            },
            onError = { error ->
                val errorResult = if (error is LivenessSessionException) {
                    LivenessVerificationResult.Error.Session(error, meta)
                } else {
                    LivenessVerificationResult.Error.Send(error, meta, result)
                }
                resultFlow.tryEmit(errorResult)
            },
            logTag = TAG,
        )
    }

    /**
     * Without camera permission the provider is never started and MissedCameraPermission is
     * emitted instead. The meta supplies the base URL and token for the check.
     */
    fun verify(isCameraGranted: Boolean, meta: LivenessMeta) {
        if (isCameraGranted) {
            livenessProvider.startCheck(
                baseUrl = meta.baseUrl,
                token = meta.token,
                onResult = { result -> handleLivenessResult(meta, result) },
            )
        } else {
            resultFlow.tryEmit(LivenessVerificationResult.MissedCameraPermission)
        }
    }

    private fun handleLivenessResult(meta: LivenessMeta, result: LivenessResult) {
        // Only the cancelled status short-circuits. Every other status, including failures
        // reported by the provider, is sent to the server.
        if (result.status == LivenessResult.Status.cancelled) {
            resultFlow.tryEmit(LivenessVerificationResult.Cancelled)
        } else {
            sendResult(meta, result)
        }
    }

    /**
     * Waits delaySeconds before a single status fetch; for example, 3 becomes 3000 ms. The fetched
     * status is wrapped in Checked whatever its value, so any further polling means calling this
     * again.
     */
    fun verifyResult(delaySeconds: Long, meta: LivenessMeta) {
        runner.runInScope(
            block = {
                val delayMs = TimeUnit.SECONDS.toMillis(delaySeconds)
                delay(delayMs)
                val status = interactor.fetchStatus(meta.sessionId)
                resultFlow.tryEmit(LivenessVerificationResult.Checked(status, meta))
            },
            onError = { error ->
                resultFlow.tryEmit(
                    when (error) {
                        is LivenessSessionException -> LivenessVerificationResult.Error.Session(error, meta)
                        else -> LivenessVerificationResult.Error.Verify(error, meta)
                    }
                )
            },
            logTag = TAG,
        )
    }

    companion object {
        private const val INFINITY_BUFFER_CAPACITY = Int.MAX_VALUE
        private const val REPLAY_ZERO = 0
        private const val DELAY_ZERO_SECONDS = 0L
        private const val TAG = "TAG_USER_VERIFICATOR"
    }
}
