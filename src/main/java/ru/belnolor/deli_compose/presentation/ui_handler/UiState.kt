package ru.belnolor.deli_compose.presentation.ui_handler

import kotlinx.coroutines.flow.StateFlow

/**
 * The state side of a UiHandler; declaring T as out lets handlers be used through
 * supertypes.
 */
interface UiState<out T> {
    val uiState: StateFlow<T>
}
