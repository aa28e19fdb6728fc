/*
 * Declares how to open the web viewer from a Context with given start parameters.
 */
package ru.belnolor.review_problems.navigation.starter

import android.content.Context
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

interface WebViewerFromProblemsStarter {

    fun start(context: Context, params: DeliWebViewStartParams)
}
