/*
 * Creates a Koin module that builds the filters widget view model and resolves most of its
 * collaborators from the container.
 */
package ru.belnolor.search.di

import android.content.SharedPreferences
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.search.data.interactor.FiltersWidgetInteractor
import ru.belnolor.search.presentation.widget.FiltersWidgetViewModel

object FiltersWidgetFeatureModule {

    fun create(): Module = module {

        // Each lookup builds a new view model and a new FiltersWidgetInteractor, which gets the
        // unqualified SharedPreferences rather than the primary app preferences used by the search
        // repos.
        factory {
            FiltersWidgetViewModel(
                coroutineRunner = get(),
                dispatchersProvider = get(),
                filtersWidgetInteractor = FiltersWidgetInteractor(get<SharedPreferences>()),
                activeFiltersObserver = get(),
                radarStatusObserver = get(),
                radarStatusChecker = get(),
                profileInteractor = get(),
                mapControlsDataObserver = get(),
                rentObserver = get(),
            )
        }
    }
}
