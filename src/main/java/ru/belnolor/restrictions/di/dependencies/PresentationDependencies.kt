/*
 * Registers a factory that builds the restrictions view model for given start parameters. It
 * builds a fresh repository and payload mapper by hand and takes shared services from the
 * container. Each request yields a new view model, repository and mappers. The state and action
 * publishers resolve to whatever the container binds for those interfaces, such as the singletons
 * in RestrictionsFeatureApiModule, so the view model publishes to channels that other modules
 * observe.
 */
package ru.belnolor.restrictions.di.dependencies

import com.google.gson.Gson
import org.koin.core.module.Module
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.components.data.mapper.ModularErrorDtoMapper
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.restrictions.data.api.RestrictionsApi
import ru.belnolor.restrictions.data.mapper.RestrictionsDtoMapper
import ru.belnolor.restrictions.data.mapper.RestrictionsPayloadMapper
import ru.belnolor.restrictions.data.repo.RestrictionsRepo
import ru.belnolor.restrictions.domain.interactor.RestrictionsActionPublisher
import ru.belnolor.restrictions.domain.interactor.RestrictionsStatePublisher
import ru.belnolor.restrictions.navigation.RestrictionsStartParams
import ru.belnolor.restrictions.presentation.RestrictionsViewModel
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider

internal object PresentationDependencies {
    /**
     * The repository and mappers are built inline rather than registered, so nothing else can get
     * them from the container.
     */
    fun define(module: Module) = with(module) {
        // Callers must supply the start parameters, for example with parametersOf(startParams).
        // The first parameter is taken as RestrictionsStartParams, and resolution fails if it is
        // missing or of another type.
        factory { (startParams: RestrictionsStartParams) ->
            RestrictionsViewModel(
                startParams = startParams,
                repo = RestrictionsRepo(
                    api = get<RestrictionsApi>(),
                    restrictionsDtoMapper = RestrictionsDtoMapper(
                        get<JsonReader>()
                    )
                ),
                errorMapper = get<ErrorUiMapper>(),
                statePublisher = get<RestrictionsStatePublisher>(),
                payloadMapper = RestrictionsPayloadMapper(
                    gson = get<Gson>(),
                    errorMapper = get<ModularErrorDtoMapper>()
                ),
                actionPublisher = get<RestrictionsActionPublisher>(),
                dispatchers = get<DispatchersProvider>(),
                actionProcessor = get<CommonActionProcessor>(),
                coroutineRunner = get<CoroutineRunner>()
            )
        }
    }
}
