/*
 * Liveness backend contract: sends a liveness request and fetches a session's status by id.
 */
package ru.belnolor.kyc.domain.repo

import ru.belnolor.kyc.data.LivenessRequest
import ru.belnolor.kyc.data.LivenessStatus

interface LivenessRepo {

    suspend fun sendLivenessRequest(livenessRequest: LivenessRequest)

    suspend fun getSessionResult(sessionId: String): LivenessStatus
}
