/*
 * Pairs UiState with UiCommands, so one object gives both state and one-off commands.
 */
package ru.belnolor.deli_compose.presentation.ui_handler

interface UiHandler<out T, out V> : UiState<T>, UiCommands<V>
