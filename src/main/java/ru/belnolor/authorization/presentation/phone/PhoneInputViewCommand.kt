package ru.belnolor.authorization.presentation.phone

import ru.belnolor.components.error.UiError

sealed class PhoneInputViewCommand {

    object HideKeyboard : PhoneInputViewCommand()

    object ShowKeyboard : PhoneInputViewCommand()

    object EraseInput : PhoneInputViewCommand()

    data class SetPhoneNumber(
        val number: String
    ): PhoneInputViewCommand()

    /**
     * Not a data class, so two instances are never equal by content; onActionClick receives the
     * id of the clicked action.
     */
    class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit
    ): PhoneInputViewCommand()
}
