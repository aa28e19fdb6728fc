/*
 * Registers the map view model in Koin as a factory, so each resolution builds a new view model
 * with its own interactor.
 */
package ru.belnolor.map_new.di

import org.koin.dsl.module
import ru.belnolor.map_new.data.interactor.DeliMapInteractor
import ru.belnolor.map_new.navigation.DeliMapStartParams
import ru.belnolor.map_new.presentation.DeliMapViewModel

object DeliMapFeatureModule {
    fun createModule() = module {
        // The start parameters come from the caller at resolution time, and a null value falls
        // back to the defaults.
        factory { (startParams: DeliMapStartParams?) ->
            DeliMapViewModel(
                coroutineRunner = get(),
                startParams = startParams ?: DeliMapStartParams.defaults(),
                interactor = DeliMapInteractor(
                    profileRepo = get(),
                    userLocationInteractor = get(),
                ),
                commandObserver = get()
            )
        }
    }
}
