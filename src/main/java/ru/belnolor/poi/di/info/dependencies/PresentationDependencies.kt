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
import ru.belnolor.poi.presentation.PoiDetailsViewModel
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider

internal object PresentationDependencies {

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
     * Declared as a factory, so each resolution builds a new view model with its own start
     * parameters.
     */
    fun declareViewModel(module: Module) = module
        .factory<PoiDetailsViewModel> { createViewModel(this, it) }
}
