/*
 * Registers the splash router as a Koin singleton, and the coordinator dependencies under the
 * SplashPath type qualifier. The router is built from the host activity and from starters resolved
 * in the Koin scope.
 */
package ru.belnolor.splash.di.dependencies

import org.koin.core.module.Module
import org.koin.core.scope.Scope
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.belnolor_core.ui.AppHostActivity
import ru.belnolor.splash.navigation.SplashPath
import ru.belnolor.splash.navigation.SplashRouter
import ru.belnolor.splash.navigation.SplashRouterImpl
import org.koin.core.qualifier.TypeQualifier

object NavigationDependencies {

    /**
     * activity() is called only when Koin creates the singleton, so the router holds that one
     * activity instance from then on.
     */
    private fun Scope.createRouter(activity: () -> AppHostActivity): SplashRouter {
        return SplashRouterImpl(
            activity = activity(),
            mainStarter = get(),
            authStarter = get(),
            denyStarter = get(),
            registrationStarter = get(),
            accountMergeStarter = get()
        )
    }

    fun registerRouter(
        module: Module,
        activity: () -> AppHostActivity
    ) = module.run {
        single<SplashRouter> { createRouter(activity) }
        // This qualifier must match the one PresentationDependencies uses to fetch the view
        // model's coordinator.
        CoordinatorDependencies.registerDependencies(this, TypeQualifier(SplashPath::class))
    }
}
