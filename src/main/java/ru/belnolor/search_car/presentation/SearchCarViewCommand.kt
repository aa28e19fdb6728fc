/*
 * One-off commands for the view; ToggleKeyboard asks it to show or hide the keyboard.
 */
package ru.belnolor.search_car.presentation

sealed class SearchCarViewCommand {
    data class ToggleKeyboard(val show: Boolean) : SearchCarViewCommand()
}
