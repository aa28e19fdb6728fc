/*
 * Sealed state type with three singleton cases: Initial, Loading, Done.
 */
package ru.belnolor.kyc.domain.entity

sealed class KycState {
  object Initial: KycState()

  object Loading: KycState()

  object Done: KycState()
}
