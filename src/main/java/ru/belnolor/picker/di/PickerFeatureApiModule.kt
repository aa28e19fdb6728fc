/*
 * Builds a Koin module that registers the picker interactor and router as singletons, so every
 * injection gets the same instance.
 */
package ru.belnolor.picker.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.picker.data.interactor.PickerInteractorImpl
import ru.belnolor.picker.domain.interactor.PickerInteractor
import ru.belnolor.picker.navigation.PickerRouter
import ru.belnolor.picker.navigation.PickerRouterImpl

internal object PickerFeatureApiModule {
    fun createModule() = module {
        registerDependencies(this)
    }

    private fun registerDependencies(module: Module) {

        module.single<PickerInteractor> { PickerInteractorImpl() }

        // get() resolves the router's constructor argument from the same Koin container when the
        // singleton is first created.
        module.single<PickerRouter> { PickerRouterImpl(get()) }
    }
}
