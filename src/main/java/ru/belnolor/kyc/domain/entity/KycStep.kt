/*
 * Enum of three steps; ordinals follow Info, Verification, Error order.
 */
package ru.belnolor.kyc.domain.entity

enum class KycStep {
  Info, Verification, Error
}
