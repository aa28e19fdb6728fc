/*
 * Carries out NewsPath targets on a FragmentActivity. Exit finishes the activity. Up pops the back
 * stack or falls back to the activity's back dispatcher. Favorites puts a new FavoritesFragment
 * into the container view, and Url opens the link from the activity.
 */
package ru.belnolor.news.navigation.news

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.belnolor.news.ui.favorites.FavoritesFragment
import ru.belnolor.util.android.extensions.openUrl
import ru.belnolor.util.android.extensions.hasBackStack
import ru.belnolor.util.android.extensions.popFragment
import ru.belnolor.util.android.extensions.replaceFragment

internal class NewsRouterImpl(
    private val activity: FragmentActivity,
    @IdRes private val containerId: Int
) : NewsRouter {

    /**
     * Read from the activity on every access rather than cached, so each call uses the activity's
     * current support fragment manager.
     */
    private val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    override fun accept(path: NewsPath) {
        when (path) {
            is NewsPath.Exit -> activity.finish()
            is NewsPath.Up -> {
                // With nothing to pop, back handling goes to the dispatcher, so registered back
                // callbacks or the activity's default back behaviour decide what happens.
                if (fragmentManager.hasBackStack()) {
                    fragmentManager.popFragment()
                } else {
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }
            is NewsPath.Favorites -> fragmentManager.replaceFragment(
                containerId,
                FavoritesFragment.newInstance()
            )
            is NewsPath.Url -> activity.openUrl(path.url)
        }
    }
}
