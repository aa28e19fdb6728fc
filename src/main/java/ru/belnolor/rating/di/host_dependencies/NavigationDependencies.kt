/*
 * Registers navigation bindings: a singleton RatingRouter built from the host Context and a
 * resolved RatingInfoFromRatingStarter, and a Coordinator under the RatingPath type qualifier that
 * the view model factory looks up.
 */
package ru.belnolor.rating.di.host_dependencies

import android.content.Context

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.rating.navigation.RatingRouter
import ru.belnolor.rating.navigation.RatingRouterImpl
import ru.belnolor.rating.navigation.path.RatingPath
import ru.belnolor.rating.navigation.starter.RatingInfoFromRatingStarter

object NavigationDependencies {

    fun register(module: Module, parent: () -> Context) = module.run {

        // Declared as a Scope extension so get() resolves inside the single definition, and parent
        // is invoked only at that point.
        fun Scope.createRouter(): RatingRouter =
            RatingRouterImpl(parent.invoke(), get<RatingInfoFromRatingStarter>())

        single<RatingRouter> { createRouter() }
        // Coordinator for rating paths, qualified by the path type
        CoordinatorDependencies.registerCoordinator(this, TypeQualifier(RatingPath::class))
    }
}
