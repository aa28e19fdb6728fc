/*
 * Holds what the activation-pending screen renders: list items and loader visibility.
 */
package ru.belnolor.registration.presentation.activation_pending.old

import ru.belnolor.util.android.utils.recycler.UiData

data class ActivationPendingViewState(
    val uiItems: List<UiData>,
    val hasLoader: Boolean,
)
