/*
 * Registers the damages router as a singleton and delegates a coordinator registration keyed by
 * the damages path type. The router is built from the parent fragment, the container id and one
 * dependency resolved from the Koin scope. Koin creates singles on first request, so the supplier
 * lambdas run at that moment rather than when the module is built.
 */
package ru.belnolor.review.di.damages.dependencies

import androidx.fragment.app.Fragment
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.review.navigation.ReviewDamagesPath
import ru.belnolor.review.navigation.ReviewDamagesRouter
import ru.belnolor.review.navigation.ReviewDamagesRouterImpl

object NavigationDependencies {

    private fun createRouter(
        parent: () -> Fragment,
        containerId: () -> Int,
        scope: Scope,
        @Suppress("UNUSED_PARAMETER") parameters: ParametersHolder
    ): ReviewDamagesRouter {
        return ReviewDamagesRouterImpl(
            parent(),
            containerId(),
            scope.get()
        )
    }

    /**
     * The returned definition is the coordinator's, not the router's.
     */
    fun registerRouter(module: Module, parent: () -> Fragment, containerId: () -> Int): KoinDefinition<*> {
        module.single { params -> createRouter(parent, containerId, this, params) }
        // Coordinator qualified by this feature's path
        return CoordinatorDependencies.registerDependencies(module, TypeQualifier(ReviewDamagesPath::class))
    }
}
