/*
 * Implements DeliWebViewFeatureRouter by starting WebViewSheetActivity from the host activity that
 * ActivityManager provides.
 */
package ru.belnolor.web_viewer.navigation

import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.web_viewer.ui.WebViewSheetActivity
import ru.belnolor.web_viewer_api.navigation.DeliWebViewFeatureRouter
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

/**
 * Opens the web view sheet over the current host activity.
 */
class DeliWebViewFeatureRouterImpl(
    private val activityManager: ActivityManager,
) : DeliWebViewFeatureRouter {

    /**
     * The start params travel inside the intent that WebViewSheetActivity.createIntent builds.
     */
    override fun open(webViewStartParams: DeliWebViewStartParams) {
        activityManager.withHostActivity { activity ->
            activity.startActivity(WebViewSheetActivity.createIntent(activity, webViewStartParams))
        }
    }
}
