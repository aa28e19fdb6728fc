/*
 * Registers the presentation objects for two photo screens, root and problems, in a Koin module.
 * Mappers are shared singletons and UI handlers are factories. Each view model is built from
 * screen data passed in when it is requested, with its other dependencies pulled from the scope.
 */
package ru.belnolor.search_car.di.photo.dependencies

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.scope.Scope
import ru.belnolor.search_car.navigation.photo.data.SearchCarProblemsScreenData
import ru.belnolor.search_car.navigation.photo.data.SearchCarRootScreenData
import ru.belnolor.search_car.presentation.photo.problems.SearchCarPhotoProblemsUiHandler
import ru.belnolor.search_car.presentation.photo.problems.SearchCarPhotoProblemsViewModel
import ru.belnolor.search_car.presentation.photo.problems.mapper.SearchCarPhotoProblemsDataMapper
import ru.belnolor.search_car.presentation.photo.problems.mapper.SearchCarPhotoProblemsUiMapper
import ru.belnolor.search_car.presentation.photo.root.SearchCarPhotoRootUiHandler
import ru.belnolor.search_car.presentation.photo.root.SearchCarPhotoRootViewModel
import ru.belnolor.search_car.presentation.photo.root.mapper.SearchCarPhotoRootDataMapper
import ru.belnolor.search_car.presentation.photo.root.mapper.SearchCarPhotoRootUiMapper

internal object PresentationDependencies {

    /**
     * The interactors and action processors are not registered here, so the module graph must
     * provide them or get() fails when a view model is created.
     */
    fun inject(module: Module) = with(module) {
        singleOf(::SearchCarPhotoRootDataMapper)
        singleOf(::SearchCarPhotoRootUiMapper)
        // A factory gives each view model its own handler instance rather than a shared one.
        factoryOf(::SearchCarPhotoRootUiHandler)

        singleOf(::SearchCarPhotoProblemsDataMapper)
        singleOf(::SearchCarPhotoProblemsUiMapper)
        factoryOf(::SearchCarPhotoProblemsUiHandler)

        // The caller must pass the screen data as the first parameter, for example with
        // parametersOf(data). A value of the wrong type fails at resolution.
        viewModel { (data: SearchCarRootScreenData) -> createRootViewModel(data) }
        viewModel { (data: SearchCarProblemsScreenData) -> createProblemsViewModel(data) }
    }

    private fun Scope.createRootViewModel(data: SearchCarRootScreenData): SearchCarPhotoRootViewModel {
        return SearchCarPhotoRootViewModel(
            screenData = data,
            interactor = get(),
            uiHandler = get(),
            actionProcessor = get(),
        )
    }

    /**
     * Unlike the root view model, this one receives a data mapper directly. get() resolves it to
     * the SearchCarPhotoProblemsDataMapper singleton registered above.
     */
    private fun Scope.createProblemsViewModel(data: SearchCarProblemsScreenData): SearchCarPhotoProblemsViewModel {
        return SearchCarPhotoProblemsViewModel(
            screenData = data,
            interactor = get(),
            uiHandler = get(),
            dataMapper = get(),
            commonActionProcessor = get(),
        )
    }

}
