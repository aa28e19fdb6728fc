/*
 * Registers a Koin factory, so each lookup builds a new logout view model, with its coordinator
 * fetched under the same path type qualifier used at registration.
 */
package ru.belnolor.logout.di.dependencies

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.logout.navigation.LogoutPath
import ru.belnolor.logout.presentation.LogoutViewModel

internal object PresentationDependencies {

    fun registerLogoutViewModel(module: Module) =
        module.factory {
            LogoutViewModel(
                coroutineRunner = get(),
                logoutInteractor = get(),
                errorMapper = get(),
                coordinator = get<Coordinator<LogoutPath>>(TypeQualifier(LogoutPath::class)),
                dispatchersProvider = get()
            )
        }
}
