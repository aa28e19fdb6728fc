/*
 * Maps each navigation path to a screen launch through injected starters, using the held activity
 * as the launching context.
 */
package ru.belnolor.account_merge.navigation

import androidx.fragment.app.FragmentActivity
import ru.belnolor.account_merge.navigation.starter.AuthFromMergeAccountStarter
import ru.belnolor.account_merge.navigation.starter.MainFromMergeAccountStarter
import ru.belnolor.main.navigation.MainDestination
import ru.belnolor.main.navigation.MainStartParams

internal class MergeAccountRouterImpl(
    private val activity: FragmentActivity,
    private val authFromSplashStarter: AuthFromMergeAccountStarter,
    private val mainFromMergeAccountStarter: MainFromMergeAccountStarter,
) : MergeAccountRouter {

    override fun accept(path: MergeAccountPath) {
        when (path) {
            is MergeAccountPath.Main -> {
                // Main always opens at the map destination, because this path carries no
                // parameters of its own.
                mainFromMergeAccountStarter.start(
                    context = activity,
                    params = MainStartParams(destination = MainDestination.Map)
                )
                // Only the main path finishes the activity, removing it from the back stack; the
                // auth path keeps it open to return to.
                activity.finish()
            }
            is MergeAccountPath.OpenAuth -> authFromSplashStarter.start(
                context = activity,
                path.startParams,
            )
        }
    }

}
