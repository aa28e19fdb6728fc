package ru.belnolor.deli_compose.presentation.ui_handler

import kotlinx.coroutines.flow.Flow

/**
 * The command side of a UiHandler: one-off events for the screen; declaring T as out lets handlers
 * be used through supertypes.
 */
interface UiCommands<out T> {
    val commands: Flow<T>
}
