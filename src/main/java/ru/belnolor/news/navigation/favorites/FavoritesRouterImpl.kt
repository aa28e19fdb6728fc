/*
 * Turns each FavoriteNewsPath into an action on the hosting fragment: Exit removes the fragment
 * and Url opens the link from the fragment's context.
 */
package ru.belnolor.news.navigation.favorites

import androidx.fragment.app.Fragment
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.util.android.extensions.openUrl

internal class FavoritesRouterImpl(private val fragment: Fragment) : FavoritesRouter {

    /**
     * requireContext throws if the fragment is not attached, so a Url path must arrive while it is
     * attached.
     */
    override fun accept(path: FavoriteNewsPath) {
        when (path) {
            is FavoriteNewsPath.Exit -> fragment.removeFragmentSafely()
            is FavoriteNewsPath.Url -> fragment.requireContext().openUrl(path.url)
        }
    }
}
