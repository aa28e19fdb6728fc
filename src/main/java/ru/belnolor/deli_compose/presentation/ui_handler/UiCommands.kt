package ru.belnolor.deli_compose.presentation.ui_handler

/**
 * Marker for the command side of a UiHandler; declaring T as out lets handlers be used through
 * supertypes.
 */
interface UiCommands<out T>
