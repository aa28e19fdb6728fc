/*
 * Serves as the navigation host for the profile rating flow inside the activity. It reads its
 * start params from its arguments and supplies a feature Koin module and a router plugin. Once its
 * content is ready, it sends the first path to the coordinator, and when its back stack empties it
 * navigates to Exit. It should be created through newInstance, because readParams expects the
 * params bundle to be in its arguments.
 */
package ru.belnolor.profile_rating.ui

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.HostFragment
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.profile_rating.di.ProfileRatingFeatureModule
import ru.belnolor.profile_rating.navigation.ProfileRatingPath
import ru.belnolor.profile_rating.navigation.ProfileRatingRouter
import ru.belnolor.profile_rating.navigation.params.RatingChangesStartParams
import ru.belnolor.profile_rating.navigation.params.RatingDetailsStartParams
import ru.belnolor.rating.navigation.params.ProfileRatingStartParams
import ru.belnolor.core.navigation.getParams

class ProfileRatingHostFragment : HostFragment() {

    /**
     * Lazy so the arguments are read only on first use, after newInstance has set them.
     */
    private val params by lazy { readParams() }
    private val coordinator by inject<Coordinator<ProfileRatingPath>>(TypeQualifier(ProfileRatingPath::class))
    /**
     * Lazy so the plugin is built once and then reused by every read of plugins.
     */
    private val routerPlugin by lazy { createRouterPlugin() }

    // Host and activity are supplied lazily, the activity is not attached yet at construction
    override val modules = listOf(ProfileRatingFeatureModule.createModule({ this }, { requireActivity() }))
    /**
     * A getter, so each read returns a new list, but the list always wraps the same cached
     * routerPlugin.
     */
    override val plugins get() = listOf(routerPlugin)

    override fun onContentReady() {
        super.onContentReady()
        // Opens the start destination once content is ready. For example, RatingChanges params
        // become ProfileRatingPath.RatingChanges, and RatingWidget params become RatingDetails
        // with a Widget destination.
        navigateTo(params)
    }

    override fun onEmptyStack() {
        super.onEmptyStack()
        // When the last screen is left, the whole flow closes through the Exit path instead of
        // staying on an empty host.
        coordinator.navigate(ProfileRatingPath.Exit)
    }

    private fun navigateTo(params: ProfileRatingStartParams) {
        val path = when (val destination = params.destination) {
            is ProfileRatingStartParams.Destination.RatingDetails -> ProfileRatingPath.RatingDetails(
                RatingDetailsStartParams(RatingDetailsStartParams.Destination.Root))
            is ProfileRatingStartParams.Destination.RatingChanges -> ProfileRatingPath.RatingChanges(
                RatingChangesStartParams(destination.params))
            is ProfileRatingStartParams.Destination.RatingWidget -> ProfileRatingPath.RatingDetails(
                RatingDetailsStartParams(RatingDetailsStartParams.Destination.Widget(destination.id, destination.source)),
            )
        }
        coordinator.navigate(path)
    }

    private fun readParams(): ProfileRatingStartParams {
        return getParams()
    }

    private fun createRouterPlugin(): RouterScreenPlugin<ProfileRatingPath> {
        // Both lambdas defer their Koin lookups. The dispatcher (qualified by ProfileRatingPath)
        // and the router are resolved when the plugin calls them, not when the plugin is
        // constructed.
        return RouterScreenPlugin(
            { get<PathDispatcher<ProfileRatingPath>>(TypeQualifier(ProfileRatingPath::class)) },
            { get<ProfileRatingRouter>() },
        )
    }

    companion object {
        fun newInstance(params: ProfileRatingStartParams): Fragment {
            // Params are stored in arguments as a bundle via toBundle, and readParams decodes them
            // with getParams.
            return ProfileRatingHostFragment()
                .apply { arguments = params.toBundle() }
        }
    }
}
