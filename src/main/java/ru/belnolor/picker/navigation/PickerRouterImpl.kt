/*
 * Opens the picker screen by starting its activity from whichever activity the activity manager
 * reports as current.
 */
package ru.belnolor.picker.navigation

import androidx.fragment.app.FragmentActivity
import ru.belnolor.picker.ui.PickerActivity
import ru.belnolor.util.android.domain.ActivityManager

internal class PickerRouterImpl(
    private val activityManager: ActivityManager,
) : PickerRouter {

    /**
     * Does nothing when there is no current activity or it is not a FragmentActivity, so the
     * request can be dropped silently.
     */
    override fun openPicker(params: PickerStartParams) {
        (activityManager.currentActivity as? FragmentActivity)
            ?.let { activity -> activity.startActivity(PickerActivity.createIntent(activity, params)) }
    }
}
