/*
 * Registers the authorization feature's navigation in a Koin module: a single router built from
 * the host activity, container ID and five screen starters, plus coordinator definitions qualified
 * by AuthPath. The activity and container ID come in as lambdas and are invoked only when the
 * router is first resolved.
 */
package ru.belnolor.authorization.di.dependencies

import androidx.fragment.app.FragmentActivity
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.authorization.navigation.AuthPath
import ru.belnolor.authorization.navigation.AuthorizationRouter
import ru.belnolor.authorization.navigation.AuthorizationRouterImpl
import ru.belnolor.authorization.navigation.starter.AccountMergeFromAuthStarter
import ru.belnolor.authorization.navigation.starter.DenyFromAuthStarter
import ru.belnolor.authorization.navigation.starter.MainFromAuthStarter
import ru.belnolor.authorization.navigation.starter.RegistrationFromAuthStarter
import ru.belnolor.authorization.navigation.starter.StoriesFromAuthStarter
import ru.belnolor.core.di.CoordinatorDependencies

internal object NavigationDependencies {

    /**
     * Returns whatever CoordinatorDependencies.registerDependencies returns, not the router
     * definition.
     */
    fun registerNavigationDefinitions(
        module: Module,
        activity: () -> FragmentActivity,
        containerId: () -> Int
    ): KoinDefinition<*> {
        // A single, so the activity and container ID read at first resolution stay fixed in that
        // router for the life of the container.
        module.single<AuthorizationRouter> { parametersHolder ->
            provideAuthorizationRouter(
                activity = activity,
                containerId = containerId,
                scope = this,
                parametersHolder = parametersHolder
            )
        }

        // Coordinator
        return CoordinatorDependencies.registerDependencies(module, TypeQualifier(AuthPath::class))
    }

    private fun provideAuthorizationRouter(
        activity: () -> FragmentActivity,
        containerId: () -> Int,
        scope: Scope,
        parametersHolder: ParametersHolder
    ): AuthorizationRouter {
        // Each starter must be resolvable from the calling scope; a missing definition makes Koin
        // throw when the router is first requested.
        return AuthorizationRouterImpl(
            activity = activity(),
            containerId = containerId(),
            denyStarter = scope.get<DenyFromAuthStarter>(),
            registrationStarter = scope.get<RegistrationFromAuthStarter>(),
            mainFromAuthStarter = scope.get<MainFromAuthStarter>(),
            storiesFromAuthStarter = scope.get<StoriesFromAuthStarter>(),
            accountMergeFromAuthStarter = scope.get<AccountMergeFromAuthStarter>(),
        )
    }
}
