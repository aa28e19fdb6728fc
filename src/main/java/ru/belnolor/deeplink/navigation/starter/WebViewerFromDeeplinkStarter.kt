/*
 * Lets deeplink handling open a web viewer from a Context using DeliWebViewStartParams.
 */
package ru.belnolor.deeplink.navigation.starter

import android.content.Context
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

interface WebViewerFromDeeplinkStarter {

    fun start(
        context: Context,
        params: DeliWebViewStartParams,
    )
}
