/*
 * Koin module for the language chooser screens. It declares factories for the chooser view model,
 * which receives its start parameters at resolution time, and for the host view model.
 */
package ru.belnolor.language.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.language.data.analytics.LanguageChangeEvents
import ru.belnolor.language.domain.navigation.LanguageChooserStartParams
import ru.belnolor.language.presentation.chooser.LanguageChooserViewModel
import ru.belnolor.language.presentation.chooser.mapper.LanguageChooserUiDataMapper
import ru.belnolor.language.presentation.root.LanguageChooserHostViewModel

object LanguageChooserFeatureModule {

    fun createModule(): Module {
        return module {
            declareViewModels()
        }
    }

    private fun Module.declareViewModels() {
        // Each request creates a new view model. The caller must pass a LanguageChooserStartParams
        // through parametersOf, or destructuring fails. The UI mapper and the analytics events are
        // built inline instead of being resolved from the graph.
        factory { (params: LanguageChooserStartParams) ->
            LanguageChooserViewModel(
                coroutineRunner = get(),
                startParams = params,
                uiDataMapper = LanguageChooserUiDataMapper(
                    bottomSheetHeaderUiDataMapper = get(),
                    languageUiMapper = get(),
                    resourceManager = get(),
                ),
                changePublisher = get(),
                languageProvider = get(),
                languageConfigurator = get(),
                analyticsEvents = LanguageChangeEvents(),
                analytics = get(),
            )
        }
        // The host takes no parameters. When LanguageFeatureApiModule is loaded, its observer
        // resolves to the same holder instance as the chooser's changePublisher, so it sees the
        // changes the chooser publishes.
        factory { _ ->
            LanguageChooserHostViewModel(
                languageChangeObserver = get(),
                languageManager = get(),
                activityManager = get(),
                coroutineRunner = get(),
            )
        }
    }
}
