/*
 * Holds the list rows, the placeholder text and a loader flag.
 */
package ru.belnolor.debug.presentation

import ru.belnolor.util.android.utils.recycler.UiData

data class DebugViewState(
    val uiData: List<UiData>,
    val placeholder: String,
    val loader: Boolean
)
