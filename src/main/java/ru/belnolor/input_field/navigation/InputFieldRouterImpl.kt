/*
 * Shows the input sheet by replacing the current activity's root content view with a new
 * InputSheetFragment built from the params.
 */
package ru.belnolor.input_field.navigation

import androidx.fragment.app.FragmentActivity
import ru.belnolor.input_field.ui.sheet.InputSheetFragment
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.extensions.replaceFragment

class InputFieldRouterImpl(
    private val activityManager: ActivityManager,
) : InputFieldRouter {

    /**
     * Does nothing when there is no current activity or when that activity is not a
     * FragmentActivity.
     */
    override fun open(params: InputSheetStartParams) {
        (activityManager.currentActivity as? FragmentActivity)?.supportFragmentManager?.replaceFragment(
            containerId = android.R.id.content,
            fragment = InputSheetFragment.newInstance(params)
        )
    }
}
