/*
 * Resets the app by erasing stored app data and then restarting from the current activity.
 */
package ru.belnolor.app.routing

import ru.belnolor.logout.data.interactor.AppDataEraser
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.extensions.restartApp

class AppRootStarterImpl(
    private val activityManager: ActivityManager,
    private val appDataEraser: AppDataEraser
) : AppRootStarter {

    override fun run() {
        appDataEraser.eraseAppData()
        // Erasing always runs first. If no activity is current, the data is still erased but no
        // restart happens.
        activityManager.currentActivity?.restartApp()
    }
}
