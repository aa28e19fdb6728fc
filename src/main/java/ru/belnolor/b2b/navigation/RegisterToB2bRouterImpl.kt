/*
 * Routes each RegisterToB2bPath on the activity. The request form replaces the fragment in
 * container R.id.g, and stories go to StoriesFromRegisterB2bStarter with the activity as context.
 */
package ru.belnolor.b2b.navigation

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.belnolor.b2b.R
import ru.belnolor.b2b.navigation.starter.StoriesFromRegisterB2bStarter
import ru.belnolor.b2b.ui.B2BRequestFormFragment
import ru.belnolor.util.android.extensions.replaceFragment

class RegisterToB2bRouterImpl(
    private val activity: FragmentActivity,
    private val storiesStarter: StoriesFromRegisterB2bStarter,
) : RegisterToB2bRouter {

    /**
     * Read on every access, so it always reflects the activity's current support fragment manager.
     */
    private val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    override fun accept(path: RegisterToB2bPath) {
        when (path) {
            RegisterToB2bPath.RequestForm -> {
                fragmentManager.replaceFragment(
                    containerId = R.id.g,
                    fragment = B2BRequestFormFragment.newInstance(),
                )
            }

            is RegisterToB2bPath.InAppStories -> {
                // Callback data is always null on this path; only the feed and the favorite flag
                // come from the path.
                storiesStarter.startStories(
                    context = activity,
                    feed = path.feed,
                    showAddToFavorite = path.showAddToFavorite,
                    storiesCallbackData = null,
                )
            }
        }
    }
}
