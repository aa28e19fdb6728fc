/*
 * Registers the logout router as a Koin single, then registers the coordinator under the logout
 * path type qualifier and returns that definition to the caller.
 */
package ru.belnolor.logout.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.logout.navigation.LogoutPath
import ru.belnolor.logout.navigation.LogoutRouter
import ru.belnolor.logout.navigation.LogoutRouterImpl

internal object NavigationDependencies {

    fun registerLogoutRouter(module: Module): KoinDefinition<*> {
        // A single binding, so every lookup shares one router; its starter is resolved by type.
        module.single<LogoutRouter> {
            LogoutRouterImpl(
                appRootFromLogoutStarter = get()
            )
        }
        // Coordinator for the logout flow, qualified by its path type
        return CoordinatorDependencies.registerDependencies(module, TypeQualifier(LogoutPath::class))
    }
}
