/*
 * Hosts the favorites flow. It installs a feature module bound to this fragment, adds a router
 * plugin, and starts navigation once content is ready. The view model takes its start params from
 * the arguments set in newInstance, so the fragment has to be created through newInstance. The
 * plugin resolves its path dispatcher through Koin with the FavoritesPath qualifier.
 */
package ru.belnolor.favorites.ui

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.HostFragment
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.favorites.di.FavoritesFeatureModule
import ru.belnolor.favorites.navigation.FavoriteStartParams
import ru.belnolor.favorites.navigation.FavoritesPath
import ru.belnolor.favorites.navigation.FavoritesRouter
import ru.belnolor.favorites.presentation.FavoritesHostViewModel
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.util.android.extensions.requireStartParams

internal class FavoritesHostFragment : HostFragment() {

    /**
     * Looked up on first use and then cached, so the plugin's router provider returns the same
     * instance on every call.
     */
    private val router by lazy { get<FavoritesRouter>() }
    private val routerPlugin by lazy { createRouterPlugin() }

    // The view model is also registered as an observer of the fragment lifecycle
    private val viewModel: FavoritesHostViewModel by lifecycleViewModel { parametersOf(requireStartParams<FavoriteStartParams>()) }

    /**
     * A getter, so a new list is built on each read, but it always holds the same lazily created
     * plugin.
     */
    override val plugins get() = listOf(routerPlugin)

    override val modules = listOf(
        FavoritesFeatureModule.createModule {
            this@FavoritesHostFragment
        }
    )

    /**
     * Navigation to the start screen waits until the host reports that content is ready.
     */
    override fun onContentReady() {
        super.onContentReady()
        viewModel.navigateToStart()
    }

    private fun createRouterPlugin(): RouterScreenPlugin<FavoritesPath> {
        return RouterScreenPlugin(
            pathDispatcherProvider = {
                get<PathDispatcher<FavoritesPath>>(qualifier = named<FavoritesPath>())
            },
            routerProvider = {
                router
            },
        )
    }

    companion object {
        fun newInstance(params: FavoriteStartParams): Fragment {
            return FavoritesHostFragment().apply {
                // The params are stored as arguments, so requireStartParams can pass them to the view
                // model, also after the fragment is recreated.
                arguments = params.toBundle()
            }
        }
    }
}
