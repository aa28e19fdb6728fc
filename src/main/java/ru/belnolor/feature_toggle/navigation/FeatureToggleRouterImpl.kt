/*
 * Opens the toggle screen by putting a new FeatureToggleFragment into the current activity's root
 * content container.
 */
package ru.belnolor.feature_toggle.navigation

import androidx.fragment.app.FragmentActivity

import ru.belnolor.feature_toggle.ui.FeatureToggleFragment
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.extensions.replaceFragment

internal class FeatureToggleRouterImpl(
    private val activityManager: ActivityManager,
) : FeatureToggleRouter {

    override fun open() {
        // Without a current FragmentActivity, for example null or a plain Activity, open() does
        // nothing.
        val rootActivity = activityManager.currentActivity as? FragmentActivity ?: return
        rootActivity.supportFragmentManager.replaceFragment(
            android.R.id.content,
            FeatureToggleFragment.newInstance(),
        )
    }
}
