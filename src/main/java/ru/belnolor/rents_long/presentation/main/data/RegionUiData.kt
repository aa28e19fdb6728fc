/*
 * Holds one selectable region, identified by its code, with a display title.
 */
package ru.belnolor.rents_long.presentation.main.data

import androidx.compose.runtime.Immutable

@Immutable
data class RegionUiData(
    val code: String,
    val title: String,
    val isChecked: Boolean,
)
