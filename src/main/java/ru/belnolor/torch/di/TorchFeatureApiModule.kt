/*
 * Builds a Koin module that registers a TorchController and a TorchManager implementation as
 * singletons, with the manager receiving that same controller from the graph.
 */
package ru.belnolor.torch.di

import org.koin.dsl.module

import ru.belnolor.torch.domain.manager.TorchController
import ru.belnolor.torch.domain.manager.TorchManagerImpl
import ru.belnolor.torch_api.domain.manager.TorchManager

object TorchFeatureApiModule {

    fun createModule() = module {
        // Registered under its concrete type so that the manager's get() resolves to this one
        // instance.
        single {
            TorchController(
                appStateManager = get(),
                cameraManager = get(),
                dispatchersProvider = get(),
            )
        }

        // Bound only to the TorchManager interface, so TorchManagerImpl cannot be resolved by its
        // own type.
        single<TorchManager> {
            TorchManagerImpl(
                appStateManager = get(),
                cameraAvailabilityManager = get(),
                torchController = get(),
                dispatchersProvider = get(),
            )
        }
    }
}
