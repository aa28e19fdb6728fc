/*
 * Registers how the rent invoice screen's view model is built in a Koin module. The caller passes
 * a module and the start params. declareViewModel adds a factory definition whose lambda resolves
 * shared collaborators from the container and builds the screen-specific mapper, analytics sender
 * and overlay result helper by hand. The start params are captured by the lambda rather than
 * looked up, so each module declared this way is tied to one params value.
 */
package ru.belnolor.rent.invoice.di.dependencies

import androidx.lifecycle.SavedStateHandle
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.analytics.Analytics
import ru.belnolor.common.domain.interactor.TickerProvider
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.ToolbarUiDataMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.details.domain.interactor.DetailsActionObserver
import ru.belnolor.feedback_rate.domain.interactor.FeedbackRateActionsObserver
import ru.belnolor.feedback_rate.presentation.mapper.FeedbackRateUiDataMapper
import ru.belnolor.forgotten.domain.interactor.ForgottenSendResultObserver
import ru.belnolor.rent.invoice.data.analytics.AnalyticsSender
import ru.belnolor.rent.invoice.data.analytics.RentInvoiceEventsImpl
import ru.belnolor.rent.invoice.domain.interactor.RentInvoiceInteractor
import ru.belnolor.rent.invoice.navigation.RentInvoicePath
import ru.belnolor.rent.invoice.presentation.RentInvoiceViewModel
import ru.belnolor.rent.invoice.presentation.mapper.RentInvoiceUiDataMapper
import ru.belnolor.rent.invoice.presentation.utils.OverlayScreenResultHelper
import ru.belnolor.rent_feedback.domain.interactor.RentFeedbackTriggerPublisher
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceStartParams
import ru.belnolor.rents_history_api.data.RideRouteInteractor
import ru.belnolor.ride_route_ui.presentation.common.mapper.RideRouteMapOptionsMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager

/**
 * Holds no state and only exposes the view model definition.
 */
internal object PresentationDependencies {

    /**
     * Uses factory, so Koin creates a new view model each time one is requested rather than
     * reusing one instance. The returned KoinDefinition lets the caller add further options to the
     * same registration. A get call for a type not declared in the graph fails when the view model
     * is resolved, not when this function runs.
     */
    fun declareViewModel(module: Module, params: RentInvoiceStartParams): KoinDefinition<RentInvoiceViewModel> =
        module.factory {
            // Arguments are positional, so their order must match the constructor. The UI data
            // mapper, AnalyticsSender with its RentInvoiceEventsImpl, and
            // OverlayScreenResultHelper are built fresh for every view model instead of being
            // taken from the container. ForgottenSendResultObserver, FeedbackRateActionsObserver
            // and ResourceManager are each requested twice, and whether both calls return the same
            // object depends on how those types are declared.
            RentInvoiceViewModel(
                get<SavedStateHandle>(),
                params,
                get<RentInvoiceInteractor>(),
                RentInvoiceUiDataMapper(
                    get<ResourceManager>(),
                    get<BottomSheetHeaderUiDataMapper>(),
                    get<CommonUiBlockMapper>(),
                    get<FeedbackRateUiDataMapper>(),
                    get<ActionButtonUiBlockMapper>(),
                    get<ToolbarUiDataMapper>(),
                    get<ToastNotificationUiMapper>()
                ),
                get<ErrorUiMapper>(),
                get<ResourceManager>(),
                // Coordinator bound to the rent invoice navigation path
                get<Coordinator<RentInvoicePath>>(TypeQualifier(RentInvoicePath::class)),
                AnalyticsSender(get<Analytics>(), RentInvoiceEventsImpl()),
                get<RentFeedbackTriggerPublisher>(),
                get<TickerProvider>(),
                get<FeedbackRateActionsObserver>(),
                get<DispatchersProvider>(),
                get<CoroutineRunner>(),
                get<ForgottenSendResultObserver>(),
                get<RideRouteMapOptionsMapper>(),
                get<RideRouteInteractor>(),
                get<CommonActionProcessor>(),
                OverlayScreenResultHelper(
                    get<DetailsActionObserver>(),
                    get<ForgottenSendResultObserver>(),
                    get<FeedbackRateActionsObserver>()
                ),
                get<ToastManager>()
            )
        }
}
