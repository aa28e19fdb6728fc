/*
 * Payload describing one liveness action result for a session.
 */
package ru.belnolor.kyc.data

import ru.belnolor.liveness.LivenessResult

data class LivenessRequest(
    val sessionId: String,
    val actionId: String?,
    val status: LivenessResult.Status,
    val reason: String?
)
