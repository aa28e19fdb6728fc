/*
 * Provides the Koin factory for the marketing hint widget view model.
 */
package ru.belnolor.marketing_hint.di

import org.koin.dsl.module
import ru.belnolor.marketing_hint.presentation.widget.MarketingHintWidgetViewModel
import ru.belnolor.marketing_hint.presentation.widget.mapper.MarketingHintWidgetUiDataMapper

object MarketingHintWidgetFeatureModule {

    fun createModule() = module {
        // As a factory, this creates a new view model and mapper on every resolution. The mapper
        // is built directly and not taken from Koin.
        factory {
            MarketingHintWidgetViewModel(
                runner = get(),
                interactor = get(),
                uiDataMapper = MarketingHintWidgetUiDataMapper(),
            )
        }
    }
}
