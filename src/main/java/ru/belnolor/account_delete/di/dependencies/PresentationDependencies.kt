/*
 * Registers the account-deletion view model as a Koin factory, so each request builds a new
 * instance. Every dependency is looked up in the resolving scope. The coordinator is taken under
 * the DeleteAccountPath qualifier that NavigationDependencies registers. The UI data mapper is
 * built here, wrapped around one more scope lookup.
 */
package ru.belnolor.account_delete.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import ru.belnolor.account_delete.navigation.DeleteAccountPath
import ru.belnolor.account_delete.presentation.DeleteAccountViewModel
import ru.belnolor.account_delete.presentation.mapper.DeleteAccountUiDataMapper

internal object PresentationDependencies {

    private fun createViewModel(scope: Scope, parametersHolder: ParametersHolder): DeleteAccountViewModel {
        return DeleteAccountViewModel(
            coroutineRunner = scope.get(),
            dispatchersProvider = scope.get(),
            coordinator = scope.get(named<DeleteAccountPath>()),
            deleteProfileInteractor = scope.get(),
            errorMapper = scope.get(),
            debugUiDataMapper = DeleteAccountUiDataMapper(scope.get()),
            commonActionProcessor = scope.get(),
            inAppStoriesInteractor = scope.get(),
            deeplinkParser = scope.get(),
            deeplinkRouter = scope.get(),
            restoreProfileInteractor = scope.get()
        )
    }

    fun registerViewModel(module: Module): KoinDefinition<DeleteAccountViewModel> = with(module) {
        // This is a factory rather than a single, so view model instances are never shared between
        // requests.
        factory { parametersHolder -> createViewModel(this, parametersHolder) }
    }
}
