/*
 * Defines the one-off commands the search screen sends to its view: injecting text into the input,
 * showing an error with an action callback, requesting or clearing focus, and hiding.
 */
package ru.belnolor.address.presentation.search

import ru.belnolor.components.error.UiError

sealed class AddressSearchViewCommand {

    data class InjectInput(val input: String) : AddressSearchViewCommand()

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (Any?) -> Unit,
    ) : AddressSearchViewCommand()

    object RequestFocus : AddressSearchViewCommand()

    object ClearFocus : AddressSearchViewCommand()

    object Hide : AddressSearchViewCommand()
}
