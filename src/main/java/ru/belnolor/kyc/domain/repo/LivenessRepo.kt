package ru.belnolor.kyc.domain.repo

import ru.belnolor.kyc.data.LivenessRequest

interface LivenessRepo {

    suspend fun sendLivenessRequest(livenessRequest: LivenessRequest): Any

    suspend fun getSessionResult(sessionId: String): Any
}
