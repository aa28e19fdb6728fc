/*
 * Adapts the liveness HTTP API to the domain repository. Status queries turn the response DTO into
 * a LivenessStatus. Action results are forwarded with the status enum sent as its name.
 */
package ru.belnolor.kyc.data.repo

import ru.belnolor.kyc.data.LivenessRequest
import ru.belnolor.kyc.data.LivenessStatus
import ru.belnolor.kyc.data.api.LivenessApi
import ru.belnolor.kyc.data.dto.LivenessStatusResponseDto
import ru.belnolor.kyc.domain.repo.LivenessRepo
import ru.belnolor.util.extensions.orFalse

class LivenessRepoImpl(private val livenessApi: LivenessApi) : LivenessRepo {

    override suspend fun getSessionResult(sessionId: String): LivenessStatus {
        val response = livenessApi.getStatus(sessionId)
        return response.toLivenessStatus()
    }

    override suspend fun sendLivenessRequest(livenessRequest: LivenessRequest) {
        with (livenessRequest) {
            livenessApi.sendActionResult(
                sessionId = sessionId,
                actionId = actionId,
                result = status.name,
                reason = reason
            )
        }
    }

    /**
     * Failure is checked before waiting, so a response flagged both ways becomes Error. Anything
     * neither failed nor waiting counts as Ok.
     */
    private fun LivenessStatusResponseDto.toLivenessStatus(): LivenessStatus =
        when {
            isFailure -> {
                // The title falls back to the first error message when the payload has no title.
                // Both may be absent, leaving a null title.
                val failureTitle = payload?.title ?: errorMessages?.firstOrNull()
                val failureBody = payload?.body
                // A missing payload or flag gives false.
                val needSupport = payload?.showSupportButton.orFalse()
                LivenessStatus.Error(failureTitle, failureBody, needSupport)
            }
            isWaiting -> LivenessStatus.Waiting
            else -> LivenessStatus.Ok
        }
}
