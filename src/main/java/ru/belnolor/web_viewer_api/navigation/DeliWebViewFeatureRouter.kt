/*
 * Opens the web view feature from the given start parameters.
 */
package ru.belnolor.web_viewer_api.navigation

import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

interface DeliWebViewFeatureRouter {

    fun open(webViewStartParams: DeliWebViewStartParams)
}
