/*
 * Thin suspend wrapper that forwards liveness status lookups and result submissions to
 * LivenessRepo without extra logic, so any exception reaches the caller.
 */
package ru.belnolor.kyc.data.interactor

import ru.belnolor.kyc.data.LivenessRequest
import ru.belnolor.kyc.data.LivenessStatus
import ru.belnolor.kyc.domain.repo.LivenessRepo

class LivenessInteractor(
    private val repo: LivenessRepo,
) {

    suspend fun fetchStatus(sessionId: String): LivenessStatus {
        return repo.getSessionResult(sessionId)
    }

    suspend fun sendResult(request: LivenessRequest) {
        repo.sendLivenessRequest(request)
    }
}
