/*
 * Registers the account-deletion router as a Koin single and adds coordinator bindings under the
 * DeleteAccountPath qualifier. The router is built on its first request: the activity lambda is
 * called at that moment and the stories starter is taken from the resolving scope. Every later
 * request reuses that same router instance.
 */
package ru.belnolor.account_delete.di.dependencies

import androidx.fragment.app.FragmentActivity
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import ru.belnolor.account_delete.navigation.DeleteAccountPath
import ru.belnolor.account_delete.navigation.DeleteAccountRouter
import ru.belnolor.account_delete.navigation.DeleteAccountRouterImpl
import ru.belnolor.core.di.CoordinatorDependencies

internal object NavigationDependencies {

    private fun createRouter(
        activity: () -> FragmentActivity,
        scope: Scope,
        parametersHolder: ParametersHolder
    ): DeleteAccountRouter {
        return DeleteAccountRouterImpl(
            activity = activity(),
            storiesStarter = scope.get()
        )
    }

    fun registerRouter(module: Module, activity: () -> FragmentActivity): KoinDefinition<*> =
        with(module) {
            single<DeleteAccountRouter> { parametersHolder ->
                createRouter(activity, this, parametersHolder)
            }

            // This qualifier must match the one PresentationDependencies uses to look up the
            // coordinator, or the view model's coordinator cannot be resolved.
            with(CoordinatorDependencies) {
                registerDependencies(
                    module,
                    named<DeleteAccountPath>()
                )
            }
        }
}
