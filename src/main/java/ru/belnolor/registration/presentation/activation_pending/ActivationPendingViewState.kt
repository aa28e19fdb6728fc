/*
 * Immutable screen state: list items plus whether the loader shows.
 */
package ru.belnolor.registration.presentation.activation_pending

internal data class ActivationPendingViewState(
    val uiItems: List<Any>,
    val hasLoader: Boolean
)
