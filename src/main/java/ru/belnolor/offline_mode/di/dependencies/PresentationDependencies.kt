/*
 * Registers the offline mode screen's presentation objects in a Koin module: a factory for the UI
 * mapper and a view model whose every constructor argument is resolved from the container.
 */
package ru.belnolor.offline_mode.di.dependencies

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import ru.belnolor.offline_mode.presentation.OfflineModeViewModel
import ru.belnolor.offline_mode.presentation.mapper.OfflineModeUiMapper

internal object PresentationDependencies {

    fun Module.inject(): KoinDefinition<OfflineModeViewModel> {
        // Factory, so each resolution builds a new mapper; the uiMapper = get() argument below
        // depends on this registration.
        factoryOf(::OfflineModeUiMapper)
        return viewModel {
            OfflineModeViewModel(
                manager = get(),
                blockingPublisher = get(),
                bleActionInteractor = get(),
                router = get(),
                appValuesStorage = get(),
                uiMapper = get(),
                dispatchers = get(),
                rentInfoRepository = get(),
                analyticSender = get(),
                endRentDialogFactory = get(),
            )
        }
    }
}
