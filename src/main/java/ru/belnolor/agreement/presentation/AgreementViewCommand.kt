/*
 * Closed set of two view commands: show web content, or show an error with a click callback.
 */
package ru.belnolor.agreement.presentation

import ru.belnolor.components.error.UiError
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent

sealed class AgreementViewCommand {

    data class ShowAgreement(
        val content: DeliWebViewContent,
    ) : AgreementViewCommand()

    /**
     * The callback takes Any?, so the handler must check the argument itself.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (Any?) -> Unit,
    ) : AgreementViewCommand()

}
