/*
 * Commands the search view model sends to the screen, here only showing or hiding the keyboard.
 */
package ru.belnolor.search_car.presentation.number

sealed class SearchCarViewCommand {
    data class ToggleKeyboard(
        val show: Boolean
    ) : SearchCarViewCommand()
}
