/*
 * Adds the main screen's mappers, UI handler and view model to a Koin module passed in by the
 * caller.
 */
package ru.belnolor.rents_long.di.dependencies.main

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import ru.belnolor.rents_long.presentation.main.RentsLongMainUiHandler
import ru.belnolor.rents_long.presentation.main.RentsLongMainViewModel
import ru.belnolor.rents_long.presentation.main.mapper.RentsLongMainMapper
import ru.belnolor.rents_long.ui.common.faqblock.FaqBlockMapper

object MainPresentationDependencies {

    fun inject(module: Module): KoinDefinition<RentsLongMainViewModel> = with(module) {
        singleOf(::FaqBlockMapper)
        singleOf(::RentsLongMainMapper)
        factoryOf(::RentsLongMainUiHandler)
        // As the last expression inside with, this definition is what inject returns; Koin ties
        // each instance to its view model owner.
        viewModelOf(::RentsLongMainViewModel)
    }
}
