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
        // A new LanguageChooserViewModel per request; the caller must pass
        // LanguageChooserStartParams as the parameter.
        factory { (params: LanguageChooserStartParams) ->
            LanguageChooserViewModel(
                coroutineRunner = get(),
                parentParams = params,
                mapper = LanguageChooserUiDataMapper(
                    bottomSheetHeaderUiDataMapper = get(),
                    languageMapper = get(),
                    resourceManager = get(),
                ),
                languageChangePublisher = get(),
                languageProvider = get(),
                appLanguageConfigurator = get(),
                analyticsEvents = LanguageChangeEvents(),
                analytics = get(),
            )
        }
        // Takes no parameters; its dependencies all come from the graph.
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
