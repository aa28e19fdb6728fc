/*
 * Registers the debug feature's navigation: a CoordinatorImpl singleton for DebugPath keyed by a
 * type qualifier, and a DebugRouter singleton. It then lets CoordinatorDependencies add its
 * definitions under that same qualifier and returns that call's definition.
 */
package ru.belnolor.debug.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.debug.navigation.DebugPath
import ru.belnolor.debug.navigation.DebugRouter
import ru.belnolor.debug.navigation.DebugRouterImpl

internal object NavigationDependencies {
    fun Module.registerNavigation(fragmentHost: () -> FragmentHost): KoinDefinition<*> {
        registerCoordinator()
        registerDebugRouter(fragmentHost)
        // The qualifier must match registerCoordinator and the lookup in PresentationDependencies,
        // or the definitions will not refer to the same coordinator.
        return CoordinatorDependencies.run {
            registerDependencies(
                module = this@registerNavigation,
                qualifier = TypeQualifier(DebugPath::class),
            )
        }
    }

    private fun Module.registerCoordinator() = single(
        qualifier = TypeQualifier(DebugPath::class),
    ) {
        CoordinatorImpl<DebugPath>()
    }

    /**
     * The other routers are resolved from the Koin graph, and fragmentHost is invoked when this
     * singleton is first created.
     */
    private fun Module.registerDebugRouter(fragmentHost: () -> FragmentHost) = single<DebugRouter> {
        DebugRouterImpl(
            fragmentHost = fragmentHost.invoke(),
            demoModulesRouter = get(),
            inputFieldRouter = get(),
            pickerRouter = get(),
            featureToggleRouter = get(),
        )
    }
}
