/*
 * Registers the account-merge view model as a Koin factory, wiring its interactor, coordinator,
 * mappers and shared helpers from the graph.
 */
package ru.belnolor.account_merge.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.account_merge.navigation.MergeAccountPath
import ru.belnolor.account_merge.presentation.MergeAccountViewModel
import ru.belnolor.account_merge.presentation.mapper.MergeAccountUiDataMapper

internal object PresentationDependencies {

    fun registerPresentationDefinitions(module: Module): KoinDefinition<MergeAccountViewModel> {
        // Each resolution creates a fresh view model and a fresh MergeAccountUiDataMapper.
        return module.factory {
            MergeAccountViewModel(
                coroutineRunner = get(),
                dispatchersProvider = get(),
                coordinator = get(TypeQualifier(MergeAccountPath::class)),
                mergeAccountInteractor = get(),
                errorMapper = get(),
                mergeAccountUiDataMapper = MergeAccountUiDataMapper(get()),
                jsonReader = get(),
                commonActionProcessor = get()
            )
        }
    }
}
