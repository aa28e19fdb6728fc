/*
 * Sealed action type whose only member is the singleton Retry.
 */
package ru.belnolor.kyc.domain.entity

sealed class KycAction {
  object Retry: KycAction()
}
