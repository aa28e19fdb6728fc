package ru.belnolor.deli_compose.presentation.ui_handler

/**
 * Marker for the state side of a UiHandler; declaring T as out lets handlers be used through
 * supertypes.
 */
interface UiState<out T>
