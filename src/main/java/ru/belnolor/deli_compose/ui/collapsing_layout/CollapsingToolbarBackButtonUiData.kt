/*
 * Back button look for the collapsing toolbar: either one fixed Stable style, or Mutable, which
 * picks one Stable style for the expanded state and another for the collapsed state.
 */
package ru.belnolor.deli_compose.ui.collapsing_layout

import androidx.compose.runtime.Immutable

@Immutable
sealed interface CollapsingToolbarBackButtonUiData {

    @Immutable
    data class Mutable(
        val expandedState: Stable = Stable.Primary,
        val collapsedState: Stable = Stable.Secondary,
    ) : CollapsingToolbarBackButtonUiData

    @Immutable
    sealed interface Stable : CollapsingToolbarBackButtonUiData {

        data object Primary : Stable

        data object Secondary : Stable
    }
}
