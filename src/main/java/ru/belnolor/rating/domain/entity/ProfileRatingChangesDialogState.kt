/*
 * Closed two-value state, so a when over it needs only these two branches.
 */
package ru.belnolor.rating.domain.entity

sealed class ProfileRatingChangesDialogState {
  object Showed : ProfileRatingChangesDialogState()
  object Hidden : ProfileRatingChangesDialogState()
}
