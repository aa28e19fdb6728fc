/*
 * Turns each FavoritesPath into one action on the FragmentHost: finishing it, adding the list or
 * search fragment, swapping in a search fragment, or launching address selection through a
 * separate starter.
 */
package ru.belnolor.favorites.navigation

import ru.belnolor.address.ui.search.AddressSearchFragment
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.favorites.navigation.starters.AddressSelectFromFavoritesStarter
import ru.belnolor.favorites.ui.list.FavoritesListFragment

internal class FavoritesRouterImpl(
    private val host: FragmentHost,
    private val addressSelectStarter: AddressSelectFromFavoritesStarter,
) : FavoritesRouter {

    override fun accept(path: FavoritesPath) {
        when (path) {

            is FavoritesPath.Exit -> host.finish()

            is FavoritesPath.RootList -> {
                host.addFragment(FavoritesListFragment.create())
            }

            is FavoritesPath.RootAddress -> {
                host.addFragment(AddressSearchFragment.newInstance(path.params))
            }

            is FavoritesPath.AddressSearch -> {
                // Replaces rather than adds, so this search screen takes the place of the current
                // fragment instead of stacking on it.
                host.replaceFragment(AddressSearchFragment.newInstance(path.params))
            }

            is FavoritesPath.AddressSelect -> {
                // The starter needs a Context; when the host fragment's context is null, nothing
                // is started for this path.
                host.fragment.context?.let { context ->
                    addressSelectStarter.start(context, path.params)
                }
            }

        }
    }

}
