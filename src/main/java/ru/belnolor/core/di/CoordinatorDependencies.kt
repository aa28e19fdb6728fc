/*
 * Registers two singletons under one qualifier in a Koin module: a PathDispatcher and a
 * Coordinator. Both are resolved from the same qualified CoordinatorImpl, so both interfaces point
 * to one instance. Resolving either one needs a CoordinatorImpl definition under that qualifier.
 */
package ru.belnolor.core.di

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.navigation.PathDispatcher

object CoordinatorDependencies {
    fun registerDependencies(
        module: Module,
        qualifier: Qualifier
    ): KoinDefinition<Coordinator<*>> {
        // The dispatcher definition is added to the module but not returned. Only the
        // coordinator's definition goes back to the caller.
        module.single<PathDispatcher<*>>(qualifier) {
            resolvePathDispatcher(qualifier, this, it)
        }

        return module.single<Coordinator<*>>(qualifier) {
            resolveCoordinator(qualifier, this, it)
        }
    }

    private fun resolvePathDispatcher(
        qualifier: Qualifier,
        scope: Scope,
        parametersHolder: ParametersHolder
    ): PathDispatcher<*> {
        return scope.get<CoordinatorImpl<*>>(qualifier, null) as PathDispatcher<*>
    }

    private fun resolveCoordinator(
        qualifier: Qualifier,
        scope: Scope,
        parametersHolder: ParametersHolder
    ): Coordinator<*> {
        return scope.get<CoordinatorImpl<*>>(qualifier, null) as Coordinator<*>
    }
}
