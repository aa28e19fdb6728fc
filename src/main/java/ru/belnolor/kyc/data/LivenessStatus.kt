/*
 * Liveness check state: waiting, passed, or an error with optional texts.
 */
package ru.belnolor.kyc.data

sealed class LivenessStatus {
    object Waiting : LivenessStatus()
    object Ok : LivenessStatus()
    data class Error(
        val title: String?,
        val description: String?,
        val needForSupport: Boolean
    ) : LivenessStatus()
}
