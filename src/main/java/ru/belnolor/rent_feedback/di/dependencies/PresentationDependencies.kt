/*
 * Registers Koin factory definitions for the rent feedback screen: the view model and the payload
 * mapper it resolves. The view model is built on each request from start parameters given at
 * resolution time. Most collaborators come from the container, while the dialog mapper, navigation
 * mapper, events and collected data worker are created fresh for each view model.
 */
package ru.belnolor.rent_feedback.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.rent_feedback.data.analytics.RentFeedbackEventsImpl
import ru.belnolor.rent_feedback.data.interactor.RentFeedbackCollectedDataWorker
import ru.belnolor.rent_feedback.navigation.NavigationMapper
import ru.belnolor.rent_feedback.navigation.RentFeedbackPath
import ru.belnolor.rent_feedback.navigation.RentFeedbackStartParams
import ru.belnolor.rent_feedback.presentation.RentFeedbackViewModel
import ru.belnolor.rent_feedback.presentation.mapper.RentFeedbackDialogMapper
import ru.belnolor.rent_feedback.presentation.mapper.RentFeedbackPayloadMapper

internal object PresentationDependencies {
    /**
     * Returns the payload mapper definition, because `with` yields its block's last expression and
     * that factory is declared last.
     */
    fun registerDefinitions(module: Module): KoinDefinition<RentFeedbackPayloadMapper> = with(module) {
        // Callers must pass a RentFeedbackStartParams as the first resolution parameter, since the
        // lambda destructures it.
        factory<RentFeedbackViewModel> { (startParams: RentFeedbackStartParams) ->
            RentFeedbackViewModel(
                savedStateHandle = get(),
                startParams = startParams,
                payloadMapper = get(),
                dialogMapper = RentFeedbackDialogMapper(resourceManager = get()),
                coordinator = get(TypeQualifier(RentFeedbackPath::class)),
                navigationMapper = NavigationMapper(),
                helpdeskCollectedDataObserver = get(),
                pickerInteractor = get(),
                rentFeedbackInteractor = get(),
                errorUiMapper = get(),
                analytics = get(),
                events = RentFeedbackEventsImpl(),
                collectedDataWorker = RentFeedbackCollectedDataWorker(),
                helpdeskCameraPhotoEraser = get(),
                commonActionProcessor = get(),
                dispatchersProvider = get(),
                coroutineRunner = get()
            )
        }
        // As a factory, it gives every `get()` a new mapper, including the view model's request.
        factory<RentFeedbackPayloadMapper> { RentFeedbackPayloadMapper() }
    }
}
