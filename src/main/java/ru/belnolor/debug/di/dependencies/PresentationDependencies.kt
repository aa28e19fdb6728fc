/*
 * Registers DebugViewModel as a Koin factory, so each injection builds a new view model with all
 * collaborators resolved from the graph.
 */
package ru.belnolor.debug.di.dependencies

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.debug.navigation.DebugPath
import ru.belnolor.debug.presentation.DebugViewModel
import ru.belnolor.debug.presentation.mapper.DebugUiDataMapper

internal object PresentationDependencies {

    fun Module.registerDebugViewModel() = factory {
        // The coordinator is fetched with the DebugPath type qualifier to get the
        // NavigationDependencies singleton, while a fresh DebugUiDataMapper is built for each view
        // model.
        DebugViewModel(
            uiDataMapper = DebugUiDataMapper(get()),
            sslCertificatesInteractor = get(),
            pickerInteractor = get(),
            resourceManager = get(),
            coordinator = get(qualifier = TypeQualifier(DebugPath::class)),
            inputFieldResultObserver = get(),
            apiUrlChanger = get(),
            galvenorInteractor = get(),
            pushTokenRepo = get(),
            dispatchersProvider = get(),
            coroutineRunner = get(),
            additionalDomainsProvider = get(),
            debugRepo = get(),
            toastManager = get(),
        )
    }
}
