/*
 * Wires navigation for the search feature into a Koin module. A single DeliSearchRouter is
 * registered, built from caller-supplied lambdas plus a resolved RadarFromSearchBuilder. The
 * coordinator setup is then delegated to CoordinatorDependencies under the DeliSearchPath type
 * qualifier.
 */
package ru.belnolor.search.di.dependencies

import androidx.fragment.app.Fragment
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.search.navigation.DeliSearchPath
import ru.belnolor.search.navigation.DeliSearchRouter
import ru.belnolor.search.navigation.DeliSearchRouterImpl
import ru.belnolor.search.navigation.builder.RadarFromSearchBuilder

object NavigationDependencies {

    /**
     * Both lambdas run only when the singleton is first resolved, so the fragment and container id
     * are read at that moment rather than at registration.
     */
    private fun Scope.createRouter(fragment: () -> Fragment, containerId: () -> Int): DeliSearchRouter {
        return DeliSearchRouterImpl(
            fragment(),
            containerId(),
            get<RadarFromSearchBuilder>(),
        )
    }

    fun Module.registerRouter(fragment: () -> Fragment, containerId: () -> Int): KoinDefinition<*> {
        single<DeliSearchRouter> { createRouter(fragment, containerId) }
        // Other files in this document resolve the coordinator with this same DeliSearchPath
        // qualifier, so the two must stay identical.
        return CoordinatorDependencies.registerDependencies(this, TypeQualifier(DeliSearchPath::class))
    }
}
