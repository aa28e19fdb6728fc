/*
 * Registers the tariff constructor router as a Koin singleton and adds the coordinator
 * dependencies under a TariffConstructorPath type qualifier.
 */
package ru.belnolor.constructor_tariff.di.dependenices

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.constructor_tariff.navigation.TariffConstructorPath
import ru.belnolor.constructor_tariff.navigation.TariffConstructorRouter
import ru.belnolor.constructor_tariff.navigation.TariffConstructorRouterImpl
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.core.ui.FragmentHost

object NavigationDependencies {

    /**
     * Returns the definition produced by CoordinatorDependencies, not the router's single
     * definition.
     */
    fun Module.registerRouter(fragmentHost: () -> FragmentHost): KoinDefinition<*> {
        single { createRouter(fragmentHost, it) }
        return with(CoordinatorDependencies) {
            // This qualifier must match the one the view model factory uses to resolve
            // Coordinator<TariffConstructorPath>, or that lookup finds no definition.
            registerDependencies(this@registerRouter, TypeQualifier(TariffConstructorPath::class))
        }
    }

    /**
     * Calls fragmentHost when the router is built, which happens once for the single. The second
     * constructor argument is resolved from Koin by type.
     */
    private fun Scope.createRouter(
        fragmentHost: () -> FragmentHost,
        @Suppress("UNUSED_PARAMETER") parametersHolder: ParametersHolder
    ): TariffConstructorRouter = TariffConstructorRouterImpl(
        fragmentHost(),
        get()
    )
}
