/*
 * Sealed outcome with exactly two cases, success with an optional reason or abnormal termination
 * with a nullable throwable, so a when over it needs no else branch.
 */
package ru.fendatia.cbr.core.data.model

import ru.fendatia.cbr.core.LoggerMarker

@LoggerMarker
public sealed class CBRCompletionResult {
    public data class SuccessTermination(val reason: CBRLivenessReason? = null): CBRCompletionResult()
    public data class AbnormalTermination(val exception: Throwable?): CBRCompletionResult()
}
