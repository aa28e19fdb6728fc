/*
 * Sealed hierarchy of liveness verification outcomes: singleton cases, Checked and Sent each
 * carrying meta, and a nested Error family.
 */
package ru.belnolor.kyc.domain.entity

import ru.belnolor.kyc.data.LivenessStatus
import ru.belnolor.liveness.LivenessResult

sealed class LivenessVerificationResult {

  object Initial: LivenessVerificationResult()

  object Cancelled: LivenessVerificationResult()

  data class Checked(
    val status: LivenessStatus,
    val meta: LivenessMeta,
  ): LivenessVerificationResult()

  data class Sent(
    val result: LivenessResult,
    val meta: LivenessMeta,
  ): LivenessVerificationResult()

  object MissedCameraPermission: LivenessVerificationResult()

  /**
   * Session, Send and Verify override error and meta as non-null, so among these cases only
   * Unknown can expose nulls through the base properties.
   */
  sealed class Error(open val error: Throwable?, open val meta: LivenessMeta?): LivenessVerificationResult() {

    data class Session(
      override val error: Throwable,
      override val meta: LivenessMeta,
    ): Error(error, meta)

    data class Send(
      override val error: Throwable,
      override val meta: LivenessMeta,
      val result: LivenessResult,
    ): Error(error, meta)

    data class Verify(
      override val error: Throwable,
      override val meta: LivenessMeta,
    ): Error(error, meta)

    /**
     * Error is typed Nothing?, so it can only be null; with both defaults, Unknown() needs no
     * arguments.
     */
    data class Unknown(
      override val error: Nothing? = null,
      override val meta: LivenessMeta? = null,
    ): Error(error, meta)
  }
}
