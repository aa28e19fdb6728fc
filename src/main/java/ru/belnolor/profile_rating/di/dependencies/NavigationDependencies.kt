/*
 * Binds the rating feature's router and coordinator into a Koin module supplied by the caller.
 * Host and activity are passed on as lambdas, so they are not evaluated while bindings are
 * registered.
 */
package ru.belnolor.profile_rating.di.dependencies

import ru.belnolor.core.ui.FragmentHost
import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.profile_rating.navigation.ProfileRatingPath
import ru.belnolor.profile_rating.navigation.ProfileRatingRouter
import ru.belnolor.profile_rating.navigation.ProfileRatingRouterImpl

internal object NavigationDependencies {

    fun registerNavigation(
        module: Module,
        host: () -> FragmentHost,
        activity: () -> FragmentActivity
    ) = module.run {
        single<ProfileRatingRouter> {
            ProfileRatingRouterImpl(host, activity)
        }
        // The coordinator is keyed by the ProfileRatingPath type qualifier. The view model factory
        // looks it up with that same qualifier, so the two must stay in step.
        CoordinatorDependencies.registerDependencies(module, TypeQualifier(ProfileRatingPath::class))
    }
}
