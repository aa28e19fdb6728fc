/*
 * Lists the commands the sign-in logic emits for the UI to carry out: open the web view, open
 * details, show an error dialog, or go back.
 */
package ru.belnolor.customers.presentation.mosru

import ru.belnolor.components.error.UiError
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

sealed interface MosRuSignInCommands {

    data class OpenWebView(val params: DeliWebViewStartParams) : MosRuSignInCommands

    data class OpenDetails(val params: DetailsStartParams) : MosRuSignInCommands

    /**
     * The error travels with its callbacks, so the UI hands the user's OK or dismiss choice back
     * to the code that raised it.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionOkClick: (UiBlockAction.Ok) -> Unit,
        val dismissAction: (ClickData?) -> Unit,
    ) : MosRuSignInCommands

    data object Back : MosRuSignInCommands
}
