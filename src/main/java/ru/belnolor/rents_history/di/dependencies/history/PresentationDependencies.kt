/*
 * Registers the Koin definitions that build the rents-history view models and their UI mappers.
 * Each view model is a factory, so every request gets a fresh instance wired to the other
 * definitions in the container. Screens opened with arguments get them as a typed start-params
 * object that the caller passes when resolving. Every view model takes its coordinator from the
 * definition qualified by RentsHistoryPath. The one common UI mapper is shared as a single.
 */
package ru.belnolor.rents_history.di.dependencies.history

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.feature_toggle.FeatureToggleReader
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.rents_history.navigation.RentsHistoryPath
import ru.belnolor.rents_history.presentation.common.RentsHistoryCommonUiDataMapper
import ru.belnolor.rents_history.presentation.payment_details.HistoryPaymentDetailsViewModel
import ru.belnolor.rents_history.presentation.payment_details.mapper.HistoryPaymentDetailsUiDataMapper
import ru.belnolor.rents_history.presentation.payments.HistoryPaymentsViewModel
import ru.belnolor.rents_history.presentation.payments.mapper.HistoryPaymentsUiDataMapper
import ru.belnolor.rents_history.presentation.ride_details.RideDetailsViewModel
import ru.belnolor.rents_history.presentation.ride_details.mapper.RideDetailsUiDataMapper
import ru.belnolor.rents_history.presentation.rides.RidesViewModel
import ru.belnolor.rents_history.presentation.rides.mapper.RidesUiDataMapper
import ru.belnolor.rents_history.presentation.root.RentsHistoryRootViewModel
import ru.belnolor.rents_history.presentation.root.mapper.RentsHistoryHostUiDataMapper
import ru.belnolor.rents_history_api.navigation.PaymentDetailsStartParams
import ru.belnolor.rents_history_api.navigation.RentsHistoryStartParams
import ru.belnolor.rents_history_api.navigation.RideDetailsStartParams

/**
 * Holds the registration as a Module extension, so it can only be called with a Module receiver,
 * for example inside a module block using with(PresentationDependencies).
 */
internal object PresentationDependencies {

    /**
     * Adds five view model factories and one singleton to the receiving module. It returns the
     * RideDetailsViewModel definition only because that factory is the last expression. Koin
     * resolves each get() only when the instance is created, so definitions here can depend on
     * ones registered later in the block or in other modules.
     */
    fun Module.registerDefinitions(): KoinDefinition<RideDetailsViewModel> {
        // The destructured parameter is the first value the caller supplies when resolving, for
        // example through parametersOf. Resolving this view model without a
        // RentsHistoryStartParams argument cannot produce an instance.
        factory { (params: RentsHistoryStartParams) ->
            RentsHistoryRootViewModel(
                coroutineRunner = get(),
                coordinator = get(TypeQualifier(RentsHistoryPath::class)),
                params = params,
                unpaidDataObserver = get(),
                tabsPublisher = get(),
                uiDataMapper = RentsHistoryHostUiDataMapper(get()),
                events = get(),
                analytics = get(),
                actionProcessor = get()
            )
        }
        factory {
            // The flag is read from FeatureToggleReader once, when this factory runs. A toggle
            // change reaches only view models created after it. RidesUiDataMapper is built inline
            // rather than fetched, so other modules cannot replace it through Koin.
            RidesViewModel(
                coroutineRunner = get(),
                dispatchersProvider = get(),
                coordinator = get(TypeQualifier(RentsHistoryPath::class)),
                ridesInteractor = get(),
                rideRouteInteractor = get(),
                rentsUnpaidDataPublisher = get(),
                rentsSelectedTabsObserver = get(),
                ridesUiDataMapper = RidesUiDataMapper(
                    resourceManager = get(),
                    commonUiDataMapper = get()
                ),
                rideRouteMapOptionsMapper = get(),
                navigationMapper = get(),
                rentsHistoryActionProcessor = get(),
                openInvoiceFromTrips = get<FeatureToggleReader>()
                    .read(Feature.OpenInvoiceFromTrips),
                debtsUnpaidPayResultObserver = get(),
                paymentOverlayPublisher = get(),
                paymentOverlayObserver = get(),
                toastManager = get(),
            )
        }
        factory {
            // Takes no start parameters. Like the rides screen, it gets its unpaid-data publisher
            // and selected-tabs observer from the container, not from arguments.
            HistoryPaymentsViewModel(
                coroutineRunner = get(),
                dispatchersProvider = get(),
                coordinator = get(TypeQualifier(RentsHistoryPath::class)),
                interactor = get(),
                unpaidDataPublisher = get(),
                selectedTabsObserver = get(),
                uiDataMapper = HistoryPaymentsUiDataMapper(get()),
                navigationMapper = get(),
                unpaidPayResultObserver = get(),
                actionProcessor = get(),
                paymentOverlayPublisher = get(),
                paymentOverlayObserver = get(),
                toastManager = get(),
            )
        }
        // One instance per Koin container. It is resolved through get() by the rides,
        // payment-details and ride-details UI mappers, so all three share the same common mapper.
        single { RentsHistoryCommonUiDataMapper(get()) }
        // Needs a PaymentDetailsStartParams argument from the caller. resourceManager is requested
        // twice, once for the inline mapper and once for the view model. Both come from the same
        // definition.
        factory { (params: PaymentDetailsStartParams) ->
            HistoryPaymentDetailsViewModel(
                startParams = params,
                coroutineRunner = get(),
                uiDataMapper = HistoryPaymentDetailsUiDataMapper(
                    resourceManager = get(),
                    commonMapper = get()
                ),
                historyPaymentsInteractor = get(),
                dispatchersProvider = get(),
                errorUiMapper = get(),
                coordinator = get(TypeQualifier(RentsHistoryPath::class)),
                unpaidPayResultObserver = get(),
                actionProcessor = get(),
                paymentOverlayPublisher = get(),
                paymentOverlayObserver = get(),
                resourceManager = get(),
                rentsHistoryEvents = get(),
                analytics = get(),
                toastManager = get(),
            )
        }
        // Needs a RideDetailsStartParams argument. It also needs a SavedStateHandle from the
        // resolving context, because get() is used for it like any other dependency. The inline
        // RideDetailsUiDataMapper combines the shared common mapper with the feedback-rate mapper
        // and date formatter from the container.
        return factory { (params: RideDetailsStartParams) ->
            RideDetailsViewModel(
                savedStateHandle = get(),
                startParams = params,
                coroutineRunner = get(),
                uiDataMapper = RideDetailsUiDataMapper(
                    resourceManager = get(),
                    rentsHistoryCommonUiDataMapper = get(),
                    feedbackRateUiDataMapper = get(),
                    dateFormatter = get()
                ),
                mapOptionsMapper = get(),
                ridesInteractor = get(),
                rideRouteInteractor = get(),
                feedbackRateActionsObserver = get(),
                dispatchersProvider = get(),
                fileLoader = get(),
                errorUiMapper = get(),
                coordinator = get(TypeQualifier(RentsHistoryPath::class)),
                debtsUnpaidPayResultObserver = get(),
                actionProcessor = get(),
                forgottenSendResultObserver = get(),
                paymentOverlayPublisher = get(),
                paymentOverlayObserver = get(),
                resourceManager = get(),
                toastManager = get(),
            )
        }
    }
}
