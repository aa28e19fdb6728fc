/*
 * Declares the view models for the POI details screen and the POI info sheet, plus the sheet's ui
 * data mapper. Every declaration is a factory, so each resolution builds a fresh instance. Each
 * view model takes its start params from the caller's parameters and resolves its coordinator
 * under its path's type qualifier. Its other collaborators come from the container.
 */
package ru.belnolor.poi.di.info.dependencies

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.poi.domain.interactor.PoiInteractor
import ru.belnolor.poi.domain.interactor.PoiInvalidationTrigger
import ru.belnolor.poi.navigation.PoiDetailsPath
import ru.belnolor.poi.navigation.PoiDetailsStartParams
import ru.belnolor.poi.navigation.info.PoiInfoPath
import ru.belnolor.poi.navigation.info.PoiInfoStartParams
import ru.belnolor.poi.presentation.PoiDetailsViewModel
import ru.belnolor.poi.presentation.info.PoiInfoViewModel
import ru.belnolor.poi.presentation.info.mapper.PoiInfoUiDataMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider

internal object PresentationDependencies {

    /**
     * The caller must pass PoiDetailsStartParams as the first parameter. If it is missing or of
     * another type, resolution fails.
     */
    private fun createViewModel(
        scope: Scope,
        holder: ParametersHolder
    ) = PoiDetailsViewModel(
        holder.elementAt(0, PoiDetailsStartParams::class),
        scope.get<CoroutineRunner>(),
        scope.get<DispatchersProvider>(),
        scope.get<PoiInteractor>(),
        scope.get<PoiInvalidationTrigger>(),
        scope.get<ErrorUiMapper>(),
        scope.get<Coordinator<PoiDetailsPath>>(TypeQualifier(PoiDetailsPath::class)),
        scope.get<CommonActionProcessor>()
    )

    /**
     * Only the details view model is declared here. Its Coordinator<PoiDetailsPath> comes from
     * NavigationDependencies.declareRouter.
     */
    fun declareViewModel(module: Module) = module
        .factory<PoiDetailsViewModel> { createViewModel(this, it) }

    /**
     * The POI info sheet's view model (a factory: each sheet gets its own, with its start params)
     * and its ui data mapper.
     */
    fun registerViewModel(module: Module) {
        // Because this is a factory, each info view model gets its own mapper. The three
        // collaborators are resolved by type.
        module.factory {
            PoiInfoUiDataMapper(
                commonBlockMapper = get(),
                toolbarDataMapper = get(),
                actionButtonMapper = get(),
            )
        }
        // The destructuring reads PoiInfoStartParams as the first parameter, so callers must pass
        // it in parametersOf. The coordinator relies on the PoiInfoPath qualifier registered by
        // registerDefinitions.
        module.factory { (params: PoiInfoStartParams) ->
            PoiInfoViewModel(
                coroutineRunner = get(),
                params = params,
                uiDataMapper = get(),
                poiInteractor = get(),
                poiInvalidationTrigger = get(),
                errorMapper = get(),
                coordinator = get<Coordinator<PoiInfoPath>>(TypeQualifier(PoiInfoPath::class)),
                commonActionProcessor = get(),
            )
        }
    }
}
