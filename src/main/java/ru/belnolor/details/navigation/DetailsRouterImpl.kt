/*
 * Routes to the details screen, either as a fragment on an existing activity or by launching the
 * host activity. The current activity comes from ActivityManager. Both fragment paths end in
 * addDetailsFragment, which builds the fragment from the start params.
 */
package ru.belnolor.details.navigation

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import ru.belnolor.details.ui.DetailsFragment
import ru.belnolor.details.ui.DetailsHostActivity
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.extensions.addFragment

internal class DetailsRouterImpl(
    private val activityManager: ActivityManager
) : DetailsFeatureRouter {

    override fun showDetailsFragment(params: DetailsStartParams) {
        activityManager.withHostActivity { addFragmentForActivity(params, it) }
    }

    override fun openDetails(params: DetailsStartParams) {
        // If no activity is current, the call does nothing and no error is raised.
        val curActivity = activityManager.currentActivity ?: return
        // Inside the host activity the fragment is added on top rather than starting a second
        // host.
        if (curActivity is DetailsHostActivity) {
            addDetailsFragment(curActivity, params)
        } else {
            val intent = DetailsHostActivity.createIntent(curActivity, params)
            curActivity.startActivity(intent)
        }
    }

    private fun addFragmentForActivity(
        params: DetailsStartParams,
        activity: AppCompatActivity
    ) {
        addDetailsFragment(activity, params)
    }

    private fun addDetailsFragment(activity: FragmentActivity, params: DetailsStartParams) {
        val fragment = DetailsFragment.newInstance(params)
        // android.R.id.content is the window's root content container, so the fragment sits over
        // the activity's own layout.
        activity.supportFragmentManager.addFragment(
            containerId = android.R.id.content,
            fragment = fragment,
        )
    }
}
