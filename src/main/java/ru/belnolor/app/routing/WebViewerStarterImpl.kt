/*
 * Opens the web viewer sheet activity for four callers: problem review, the shaker, actions and
 * deeplinks. Every caller passes DeliWebViewStartParams, which go unchanged into the intent, so
 * one method serves all four interfaces.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.challenge_shaker.navigation.starter.WebViewFromShakerStarter
import ru.belnolor.components.navigation.actions.WebViewerFromActionsStarter
import ru.belnolor.deeplink.navigation.starter.WebViewerFromDeeplinkStarter
import ru.belnolor.review_problems.navigation.starter.WebViewerFromProblemsStarter
import ru.belnolor.web_viewer.ui.WebViewSheetActivity
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

class WebViewerStarterImpl :
    WebViewerFromProblemsStarter, WebViewFromShakerStarter,
    WebViewerFromActionsStarter, WebViewerFromDeeplinkStarter {
    override fun start(context: Context, params: DeliWebViewStartParams) {
        context.startActivity(WebViewSheetActivity.createIntent(context, params))
    }
}
