/*
 * Registers ViewModel factories for the packages list and package details screens, building most
 * mappers inline while other collaborators come from the module graph.
 */
package ru.belnolor.packages.di.dependencies

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import ru.belnolor.packages.navigation.PackagesPath
import ru.belnolor.packages.navigation.mapper.PackagesNavigationMapper
import ru.belnolor.packages.navigation.params.PackageDetailsStartParams
import ru.belnolor.packages.presentation.PackageDetailsViewModel
import ru.belnolor.packages.presentation.PackagesViewModel
import ru.belnolor.packages.presentation.mapper.PackageDetailsParamsMapper
import ru.belnolor.packages.presentation.mapper.PackageDetailsUiDataMapper
import ru.belnolor.packages.presentation.mapper.PackageDialogMapper
import ru.belnolor.packages.presentation.mapper.PackageInfoUiDataMapper
import ru.belnolor.packages.presentation.mapper.PackagesNamesUiDataMapper
import ru.belnolor.util.domain.ResourceManager

internal object PresentationDependencies {
    /**
     * A ViewModel can only be resolved once the other bindings are in the module, such as the
     * interactor and the PackagesPath-qualified coordinator. The details factory takes its
     * PackageDetailsStartParams from the caller's injection parameters, so resolving it without
     * that parameter fails.
     */
    fun register(module: Module) = with(module) {
        factory {
            // Because this is a factory, each injection yields a new PackagesViewModel with its
            // own mapper instances. The coordinator is looked up by the PackagesPath type
            // qualifier, which matches the one NavigationDependencies registers.
            PackagesViewModel(
                namesUiDataMapper = PackagesNamesUiDataMapper(get<ResourceManager>()),
                errorUiMapper = get(),
                packagesInteractor = get(),
                profileInteractor = get(),
                coordinator = get(named<PackagesPath>()),
                resourceManager = get(),
                infoUiDataMapper = PackageInfoUiDataMapper(
                    resourceManager = get(),
                    spanBuilder = get(),
                    timeMapper = get()
                ),
                navigationMapper = PackagesNavigationMapper(),
                dialogMapper = PackageDialogMapper(get()),
                carTariffsUpdatePublisher = get(),
                dispatchersProvider = get(),
                coroutineRunner = get()
            )
        }
        // The start params come as the first injection parameter
        factory { (startParams: PackageDetailsStartParams) ->
            PackageDetailsViewModel(
                params = startParams,
                paramsMapper = PackageDetailsParamsMapper(
                    gson = get(),
                    packageEntityMapper = get()
                ),
                uiDataMapper = PackageDetailsUiDataMapper(get()),
                coroutineRunner = get()
            )
        }
    }
}
