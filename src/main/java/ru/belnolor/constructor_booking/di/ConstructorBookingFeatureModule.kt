/*
 * Declares the per-screen Koin definitions: a repository and the view model. The view model gets
 * the start params captured by createModule, mappers and an events object built inline, and its
 * publishers, observer and analytics from Koin. Both definitions are factories, so every
 * resolution creates a fresh object, while the start params are fixed when the module is built, so
 * other params need a newly created module.
 */
package ru.belnolor.constructor_booking.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.analytics.Analytics
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.constructor_booking.data.analytics.ConstructorBookingEvents
import ru.belnolor.constructor_booking.data.api.ConstructorBookingApi
import ru.belnolor.constructor_booking.data.repo.ConstructorBookingRepo
import ru.belnolor.constructor_booking.domain.interactor.ConstructorBookingOptionPublisher
import ru.belnolor.constructor_booking.domain.interactor.ConstructorBookingProlongPublisher
import ru.belnolor.constructor_booking.navigation.params.ConstructorBookingStartParams
import ru.belnolor.constructor_booking.presentation.ConstructorBookingViewModel
import ru.belnolor.constructor_booking.presentation.mapper.ConstructorBookingDataMapper
import ru.belnolor.constructor_booking.presentation.mapper.ConstructorBookingUiDataMapper
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.details.domain.interactor.DetailsActionObserver
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider

object ConstructorBookingFeatureModule {
    /**
     * startParams is captured by the definition lambdas, so every view model created from this
     * module receives the same params object.
     */
    fun createModule(startParams: ConstructorBookingStartParams) = module {
        declareDefinitions(startParams)
    }

    private fun Module.declareDefinitions(startParams: ConstructorBookingStartParams) {
        // Factory scope: each resolution of the repo creates a new one over whatever API and
        // serializer Koin supplies.
        factory {
            provideRepo(
                api = get(),
                serializer = get(),
            )
        }

        // The two mappers and ConstructorBookingEvents are constructed here instead of resolved,
        // so only the mappers' own dependencies come from Koin; selectedOptionPublisher and
        // prolongPublisher resolve to the state-holder singletons when the API module is loaded
        // alongside.
        factory {
            provideViewModel(
                startParams = startParams,
                runner = get(),
                dispatchers = get(),
                commonActionProcessor = get(),
                repo = get(),
                errorMapper = get(),
                uiDataMapper = ConstructorBookingUiDataMapper(
                    bottomSheetHeaderUiDataMapper = get(),
                    constructorOptionsUiDataMapper = get(),
                    commonUiBlockMapper = get(),
                    actionButtonUiBlockMapper = get()
                ),
                dataMapper = ConstructorBookingDataMapper(
                    gson = get(),
                    detailsDtoMapper = get(),
                    moduleDtoMapper = get(),
                    buttonDtoMapper = get(),
                    constructorOptionGroupDtoMapper = get()
                ),
                selectedOptionPublisher = get(),
                detailsActionObserver = get(),
                prolongPublisher = get(),
                analytics = get(),
                eventProvider = ConstructorBookingEvents()
            )
        }
    }

    private fun provideRepo(
        api: ConstructorBookingApi,
        serializer: FieldSerializer,
    ): ConstructorBookingRepo = ConstructorBookingRepo(
        api = api,
        serializer = serializer,
    )

    /**
     * Several parameters change names on the way: runner becomes coroutineRunner, errorMapper
     * becomes errorUiMapper, selectedOptionPublisher becomes optionPublisher and eventProvider
     * becomes events; keep this mapping in step whenever either signature changes.
     */
    private fun provideViewModel(
        startParams: ConstructorBookingStartParams,
        runner: CoroutineRunner,
        dispatchers: DispatchersProvider,
        commonActionProcessor: CommonActionProcessor,
        repo: ConstructorBookingRepo,
        errorMapper: ErrorUiMapper,
        uiDataMapper: ConstructorBookingUiDataMapper,
        dataMapper: ConstructorBookingDataMapper,
        selectedOptionPublisher: ConstructorBookingOptionPublisher,
        detailsActionObserver: DetailsActionObserver,
        prolongPublisher: ConstructorBookingProlongPublisher,
        analytics: Analytics,
        eventProvider: ConstructorBookingEvents,
    ): ConstructorBookingViewModel = ConstructorBookingViewModel(
        startParams = startParams,
        coroutineRunner = runner,
        dispatchers = dispatchers,
        repo = repo,
        uiDataMapper = uiDataMapper,
        dataMapper = dataMapper,
        errorUiMapper = errorMapper,
        optionPublisher = selectedOptionPublisher,
        prolongPublisher = prolongPublisher,
        detailsActionObserver = detailsActionObserver,
        commonActionProcessor = commonActionProcessor,
        analytics = analytics,
        events = eventProvider,
    )
}
