/*
 * Status bar colour, Dark or Light, for the toolbar's expanded and collapsed states, both Dark by
 * default.
 */
package ru.belnolor.deli_compose.ui.collapsing_layout

import androidx.compose.runtime.Immutable

@Immutable
data class StatusBarPolicy(
    val expandedState: Color = Color.Dark,
    val collapsedState: Color = Color.Dark,
) {

    @Immutable
    sealed interface Color {

        data object Dark : Color

        data object Light : Color
    }
}
