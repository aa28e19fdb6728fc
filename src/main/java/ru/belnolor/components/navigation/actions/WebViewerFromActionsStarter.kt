/*
 * Contract that starts the web viewer from any Context with the given DeliWebViewStartParams.
 */
package ru.belnolor.components.navigation.actions

import android.content.Context
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

interface WebViewerFromActionsStarter {
    fun start(context: Context, params: DeliWebViewStartParams)
}
