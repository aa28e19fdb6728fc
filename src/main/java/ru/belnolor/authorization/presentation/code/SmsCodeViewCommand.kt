package ru.belnolor.authorization.presentation.code

import ru.belnolor.components.error.UiError

/**
 * One-shot commands from the view model to the SMS code screen.
 */
sealed class SmsCodeViewCommand {

    data class RequestPermission(val permission: String) : SmsCodeViewCommand()

    object HideKeyboard : SmsCodeViewCommand()

    object ShowKeyboard : SmsCodeViewCommand()

    data class SetSmsCode(val code: String) : SmsCodeViewCommand()

    object ShowIncorrectCode : SmsCodeViewCommand()

    /**
     * Not a data class, since it holds a lambda; the lambda receives the clicked action's id.
     */
    class ShowError(val uiError: UiError, val onActionClick: (String) -> Unit) : SmsCodeViewCommand()
}
