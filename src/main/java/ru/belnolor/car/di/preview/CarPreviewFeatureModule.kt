/*
 * Builds the Koin module for the car preview screen, which registers the preview router through
 * NavigationDependencies and a view model factory. The container id and fragment arrive as lambdas
 * and are handed on without being called here. Each view model request builds its own UI data
 * mapper, interactor and response mapper on the spot instead of resolving them from the container.
 * The remaining collaborators come from other modules via get().
 */
package ru.belnolor.car.di.preview

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.belnolor.car.data.interactor.preview.CarPreviewInteractor
import ru.belnolor.car.data.mapper.CarQueryMapper
import ru.belnolor.car.data.mapper.preview.CarPreviewResponseMapper
import ru.belnolor.car.di.preview.dependencies.NavigationDependencies
import ru.belnolor.car.navigation.preview.CarPreviewPath
import ru.belnolor.car.presentation.preview.CarPreviewViewModel
import ru.belnolor.car.presentation.preview.mapper.CarPreviewUiDataMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper

/**
 * Объявление зависимостей для экрана превью авто
 */
object CarPreviewFeatureModule {

    /**
     * Создание модуля превью авто
     */
    fun createModule(
        containerId: () -> Int,
        fragment: () -> Fragment,
    ) = module {
        declareDefinitions(containerId, fragment)
    }

    /**
     * Объявление зависимостей для превью авто
     */
    private fun Module.declareDefinitions(
        containerId: () -> Int,
        fragment: () -> Fragment,
    ) {
        // The module receiver is passed in so the router definitions land in this same module.
        NavigationDependencies.registerCarPreviewRouter(
            module = this,
            containerId = containerId,
            fragment = fragment,
        )

        factory { createCarPreviewViewModel(params = it) }
    }

    /**
     * Создание CarPreviewViewModel
     */
    private fun Scope.createCarPreviewViewModel(params: ParametersHolder): CarPreviewViewModel {
        // Start params must be the first parameter given when the view model is resolved. The
        // coordinator lookup uses the CarPreviewPath type qualifier, so it only matches a
        // definition registered under that qualifier, not an unqualified one of the same type.
        return CarPreviewViewModel(
            startParams = params.component1(),
            coroutineRunner = get(),
            coordinator = get(TypeQualifier(CarPreviewPath::class)),
            uiDataMapper = createCarPreviewUiDataMapper(),
            interactor = createCarPreviewInteractor(),
            errorUiMapper = get<ErrorUiMapper>(),
            carFocusPublisher = get(),
            carCardActionPublisher = get(),
            carInfoShowPublisher = get(),
            carsMapActionsPublisher = get(),
            analyticsSender = get(),
            commonActionProcessor = get(),
            searchCarStartParamsMapper = get()
        )
    }

    /**
     * Создание CarPreviewUiDataMapper
     */
    private fun Scope.createCarPreviewUiDataMapper(): CarPreviewUiDataMapper {
        return CarPreviewUiDataMapper(
            paramsUiDataMapper = get(),
            resourceManager = get(),
            commonUiBlockMapper = get(),
            actionButtonUiBlockMapper = get(),
            carAddressUiDataMapper = get(),
        )
    }

    /**
     * Создание CarPreviewInteractor
     */
    private fun Scope.createCarPreviewInteractor(): CarPreviewInteractor {
        // CarQueryMapper is created with no dependencies and, like the response mapper, is new for
        // every interactor, so none of these mappers is shared between two view models.
        return CarPreviewInteractor(
            carApi = get(),
            carQueryMapper = CarQueryMapper(),
            carPreviewResponseMapper = createCarPreviewResponseMapper(),
        )
    }

    /**
     * Создание CarPreviewResponseMapper
     */
    private fun Scope.createCarPreviewResponseMapper(): CarPreviewResponseMapper {
        return CarPreviewResponseMapper(
            paramsMapper = get(),
            moduleDtoMapper = get(),
            buttonDtoMapper = get(),
            headerAdditionalDtoMapper = get(),
            carDtoMapper = get(),
        )
    }
}
