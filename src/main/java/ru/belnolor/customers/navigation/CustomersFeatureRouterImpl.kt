/*
 * Starts the customers feature. It gets the host activity from ActivityManager and puts a new
 * CustomersHostFragment, built from the start params, into the android.R.id.content container.
 */
package ru.belnolor.customers.navigation

import androidx.appcompat.app.AppCompatActivity
import ru.belnolor.customers.ui.CustomersHostFragment
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.extensions.replaceFragment

internal class CustomersFeatureRouterImpl(
    private val activityManager: ActivityManager,
) : CustomersFeatureRouter {

    private fun showHostFragment(
        params: CustomersStartParams,
        activity: AppCompatActivity,
    ) {
        // Each start call builds a fresh fragment, and the params reach it only through
        // newInstance.
        val fragment = CustomersHostFragment.newInstance(params)
        activity.supportFragmentManager.replaceFragment(android.R.id.content, fragment)
    }

    override fun start(params: CustomersStartParams) {
        activityManager.withHostActivity { showHostFragment(params, it) }
    }
}
