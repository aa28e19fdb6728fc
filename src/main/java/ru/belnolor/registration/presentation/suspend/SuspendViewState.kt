/*
 * Immutable state for the suspend screen: icon URL, texts, background value and action buttons.
 */
package ru.belnolor.registration.presentation.suspend

import ru.belnolor.components.data.ui.ActionButtonWidgetUiData

data class SuspendViewState(
    val iconUrl: String,
    val title: String,
    val subTitle: String,
    val background: Int,
    val actions: List<ActionButtonWidgetUiData>,
)
