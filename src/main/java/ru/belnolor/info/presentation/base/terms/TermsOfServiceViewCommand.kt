/*
 * One-off terms screen command: an error to show plus its action callback.
 */
package ru.belnolor.info.presentation.base.terms

import ru.belnolor.components.error.UiError

internal sealed class TermsOfServiceViewCommand {

    data class ShowError(val uiError: UiError, val onActionClick: (String) -> Unit) : TermsOfServiceViewCommand()
}
