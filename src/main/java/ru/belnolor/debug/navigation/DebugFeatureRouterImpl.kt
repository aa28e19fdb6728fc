/*
 * Launches DebugHostActivity from whichever activity ActivityManager reports as current. Both
 * methods do nothing when no activity is current, and run starts the screen without extra intent
 * flags.
 */
package ru.belnolor.debug.navigation

import android.content.Intent

import ru.belnolor.debug.ui.DebugHostActivity
import ru.belnolor.util.android.domain.ActivityManager

internal class DebugFeatureRouterImpl(
    private val activityManager: ActivityManager,
) : DebugFeatureRouter {
    override fun openDebugInNewTask() {
        val currentActivity = activityManager.currentActivity ?: return

        // NEW_TASK lets the activity start in a separate task, and REORDER_TO_FRONT brings an
        // existing DebugHostActivity forward instead of stacking a duplicate.
        val intent =
            DebugHostActivity
                .createIntent(currentActivity)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

        currentActivity.startActivity(intent)
    }

    override fun run() {
        val currentActivity = activityManager.currentActivity ?: return

        currentActivity.startActivity(DebugHostActivity.createIntent(currentActivity))
    }
}
