/*
 * Registers each new Firebase messaging token with AppsFlyer as its uninstall-tracking token,
 * after the base service handles it.
 */
package ru.belnolor.analytics.appsflyer

import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessagingService

class AppsFlyerNotificationService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token)
    }
}
