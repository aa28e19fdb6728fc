/*
 * Builds a RentsLongNavigationHandler for a composable and keeps one instance per composition,
 * with its own NavHostController. Fragment navigation is routed to the host activity's fragment
 * manager.
 */
package ru.belnolor.rents_long.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.compose.rememberNavController
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.ui.RentsLongHostActivity
import ru.belnolor.util.android.extensions.replaceFragment
import ru.belnolor.util.android.extensions.compose.findActivity

@Composable
internal fun rememberRentLongNavigationHandler(
    navigationHelper: RentsLongNavigationHelper,
    onCloseFlow: () -> Unit,
): RentsLongNavigationHandler {
    val navController = rememberNavController()
    val context = LocalContext.current
    // Because remember has no keys, the handler keeps the first navigationHelper and onCloseFlow
    // it receives. The cast throws unless the composable runs inside RentsLongHostActivity.
    return remember {
        val activity = context.findActivity() as RentsLongHostActivity
        val fragmentManager = activity.supportFragmentManager
        RentsLongNavigationHandler(navController, navigationHelper, onCloseFlow) { fragment ->
            fragmentManager.showFragment(fragment)
        }
    }
}

/**
 * Feedback and other fragments go into fragment_container through replaceFragment.
 */
private fun FragmentManager.showFragment(fragment: Fragment) {
    replaceFragment(R.id.fragment_container, fragment)
}
