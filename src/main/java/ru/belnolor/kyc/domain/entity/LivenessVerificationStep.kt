/*
 * Internal sealed steps whose base meta is nullable, though each subclass here narrows it to
 * non-null; SendResult also holds a LivenessResult.
 */
package ru.belnolor.kyc.domain.entity

import ru.belnolor.liveness.LivenessResult

internal sealed class LivenessVerificationStep(open val meta: LivenessMeta?) {

  data class Start(override val meta: LivenessMeta): LivenessVerificationStep(meta)

  data class SendResult(override val meta: LivenessMeta, val result: LivenessResult): LivenessVerificationStep(meta)

  data class VerifyResult(override val meta: LivenessMeta): LivenessVerificationStep(meta)
}
