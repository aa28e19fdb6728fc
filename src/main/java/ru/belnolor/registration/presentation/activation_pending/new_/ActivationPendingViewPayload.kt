/*
 * Wraps a single boolean flag, isFirstRequestUpdates, as a view payload.
 */
package ru.belnolor.registration.presentation.activation_pending.new_

data class ActivationPendingViewPayload(
    val isFirstRequestUpdates: Boolean
)
