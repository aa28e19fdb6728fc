/*
 * Registers the toggle screen's view model as a factory, so each resolution creates a new one.
 */
package ru.belnolor.feature_toggle.di

import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.belnolor.feature_toggle.presentation.FeatureToggleViewModel
import ru.belnolor.feature_toggle.presentation.mapper.FeatureToggleUiDataMapper

/**
 * Module for feature.
 */
object FeatureToggleFeatureModule {

    /**
     * Create feature toggle module.
     */
    fun createModule() = module {
        factory { provideViewModel() }
    }

    private fun Scope.provideViewModel(): FeatureToggleViewModel {
        // The readers and writer match types bound in FeatureToggleApiModule, while the mapper is
        // built here from one resolved argument.
        return FeatureToggleViewModel(
            coroutineRunner = get(),
            uiDataMapper = FeatureToggleUiDataMapper(get()),
            featureReader = get(),
            localReader = get(),
            apiReader = get(),
            writer = get()
        )
    }
}
