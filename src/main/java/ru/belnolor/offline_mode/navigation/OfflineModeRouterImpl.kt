/*
 * Implements both router interfaces by launching from the activity that ActivityManager currently
 * reports. Articles go through the injected starter, the BLE screen through its intent factory,
 * and calls through dialPhone.
 */
package ru.belnolor.offline_mode.navigation

import ru.belnolor.offline_mode.ui.OfflineModeBleActivity
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.extensions.dialPhone

internal class OfflineModeRouterImpl(
    private val activityManager: ActivityManager,
    private val faqFromOfflineModeStarter: FaqFromOfflineModeStarter
) : OfflineModeFeatureRouter, OfflineModeRouter {

    override fun openFaq(articleId: String) {
        // Returns without navigating when no activity is current, so the request is dropped rather
        // than deferred.
        val activity = activityManager.currentActivity ?: return
        faqFromOfflineModeStarter.openArticle(activity, articleId)
    }

    override fun openBleActivity() {
        val activity = activityManager.currentActivity ?: return
        activity.startActivity(OfflineModeBleActivity.createIntent(activity))
    }

    override fun callSupport(supportPhone: String) {
        val activity = activityManager.currentActivity ?: return
        activity.dialPhone(supportPhone)
    }
}
