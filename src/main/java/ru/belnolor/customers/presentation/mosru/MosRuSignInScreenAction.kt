package ru.belnolor.customers.presentation.mosru

import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

/**
 * Navigation outcomes of the sign-in screen, handed to the flow's navigation handler.
 */
sealed interface MosRuSignInScreenAction {
    data object Back : MosRuSignInScreenAction
    data class OpenWebView(val screenData: DeliWebViewStartParams) : MosRuSignInScreenAction
    data class OpenDetails(val screenData: DetailsStartParams) : MosRuSignInScreenAction
}
