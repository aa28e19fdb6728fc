/*
 * Registers the rents history screens' view models with a Koin module, plus one singleton UI
 * mapper shared by the details screens. Each factory resolves its collaborators from the
 * container, builds its own screen-specific UI data mapper directly and passes everything
 * positionally to the view model constructor. Factories that destructure a start-params lambda
 * argument must be resolved with that params object supplied, for example through parametersOf.
 * The root view model gets the unpaid-data observer and the tab publisher, while the rides and
 * payments view models get the matching unpaid-data publisher and tab observer.
 */
package ru.belnolor.rents_history.di.dependencies

import androidx.lifecycle.SavedStateHandle
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.analytics.Analytics
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.debt.domain.interactor.DebtsUnpaidPayResultObserver
import ru.belnolor.debt.presentation.common.PaymentOverlayObserver
import ru.belnolor.debt.presentation.common.PaymentOverlayPublisher
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.domain.interactor.FeatureToggleReader
import ru.belnolor.feedback_rate.domain.interactor.FeedbackRateActionsObserver
import ru.belnolor.feedback_rate.presentation.mapper.FeedbackRateUiDataMapper
import ru.belnolor.forgotten.domain.interactor.ForgottenSendResultObserver
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.rents_history.data.analytics.RentsHistoryEvents
import ru.belnolor.rents_history.data.interactor.HistoryPaymentsInteractor
import ru.belnolor.rents_history.data.interactor.RidesInteractor
import ru.belnolor.rents_history.domain.interactor.tabs.RentsSelectedTabsObserver
import ru.belnolor.rents_history.domain.interactor.tabs.RentsSelectedTabsPublisher
import ru.belnolor.rents_history.domain.interactor.unpaid.RentsUnpaidDataObserver
import ru.belnolor.rents_history.domain.interactor.unpaid.RentsUnpaidDataPublisher
import ru.belnolor.rents_history.navigation.NavigationMapper
import ru.belnolor.rents_history.navigation.RentsHistoryPath
import ru.belnolor.rents_history.presentation.common.RentsHistoryActionProcessor
import ru.belnolor.rents_history.presentation.common.RentsHistoryCommonUiDataMapper
import ru.belnolor.rents_history.presentation.payment_details.HistoryPaymentDetailsViewModel
import ru.belnolor.rents_history.presentation.payment_details.mapper.HistoryPaymentDetailsUiDataMapper
import ru.belnolor.rents_history.presentation.payments.HistoryPaymentsViewModel
import ru.belnolor.rents_history.presentation.payments.mapper.HistoryPaymentsUiDataMapper
import ru.belnolor.rents_history.presentation.ride_details.RideDetailsViewModel
import ru.belnolor.rents_history.presentation.ride_details.mapper.RideDetailsUiDataMapper
import ru.belnolor.rents_history.presentation.ride_route.RideRouteViewModel
import ru.belnolor.rents_history.presentation.ride_route.mapper.RideRouteUiDataMapper
import ru.belnolor.rents_history.presentation.rides.RidesViewModel
import ru.belnolor.rents_history.presentation.rides.mapper.RidesUiDataMapper
import ru.belnolor.rents_history.presentation.root.RentsHistoryRootViewModel
import ru.belnolor.rents_history.presentation.root.mapper.RentsHistoryHostUiDataMapper
import ru.belnolor.rents_history_api.data.RideRouteInteractor
import ru.belnolor.rents_history_api.navigation.PaymentDetailsStartParams
import ru.belnolor.rents_history_api.navigation.RentsHistoryStartParams
import ru.belnolor.rents_history_api.navigation.RideDetailsStartParams
import ru.belnolor.rents_history_api.navigation.RideRouteStartParams
import ru.belnolor.ride_route_ui.presentation.common.mapper.RideRouteMapOptionsMapper
import ru.belnolor.util.android.utils.file_loader.FileLoader
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager

/**
 * Stateless holder: calling inject more than once on the same module declares every definition
 * again.
 */
object PresentationDependencies {

    /**
     * Returns the definition of the last factory declared, the RideRouteViewModel one, so the
     * caller can attach further options to it; the earlier definitions are only added to the
     * module as side effects.
     */
    fun inject(module: Module): KoinDefinition<RideRouteViewModel> {
        // A new root view model on each resolution; the RentsHistoryStartParams is taken from the
        // parameters given at resolution time and passed through unchanged.
        module.factory { (params: RentsHistoryStartParams) ->
            val runner = get<CoroutineRunner>()
            // The TypeQualifier selects the Coordinator bound under the RentsHistoryPath key
            // rather than an unqualified one; every factory here uses the same qualifier.
            val coordinator = get<Coordinator>(TypeQualifier(RentsHistoryPath::class))
            val observer = get<RentsUnpaidDataObserver>()
            val publisher = get<RentsSelectedTabsPublisher>()
            val manager = get<ResourceManager>()
            // Built per view model rather than resolved, so each root instance gets its own mapper
            // around the shared ResourceManager.
            val mapper = RentsHistoryHostUiDataMapper(manager)
            val events = get<RentsHistoryEvents>()
            val analytics = get<Analytics>()
            // The root and ride route screens get CommonActionProcessor, whereas the rides,
            // payments and details screens get RentsHistoryActionProcessor.
            val processor = get<CommonActionProcessor>()
            RentsHistoryRootViewModel(
                runner, coordinator, params, observer, publisher, mapper, events, analytics, processor,
            )
        }
        // No start params: the rides list is built only from container dependencies.
        module.factory {
            val runner = get<CoroutineRunner>()
            val dispatchers = get<DispatchersProvider>()
            val coordinator = get<Coordinator>(TypeQualifier(RentsHistoryPath::class))
            val interactor = get<RidesInteractor>()
            val routeInteractor = get<RideRouteInteractor>()
            val publisher = get<RentsUnpaidDataPublisher>()
            val observer = get<RentsSelectedTabsObserver>()
            val mapper = RidesUiDataMapper(get<ResourceManager>())
            val mapOptionsMapper = get<RideRouteMapOptionsMapper>()
            val navigationMapper = get<NavigationMapper>()
            // The toggle is read once, when the view model is created, and passed as a plain
            // boolean, so a later change to the flag reaches only view models created after it.
            val isInvoiceEnabled = get<FeatureToggleReader>().isEnabled(Feature.OpenInvoiceFromTrips)
            val debtsObserver = get<DebtsUnpaidPayResultObserver>()
            val processor = get<RentsHistoryActionProcessor>()
            val paymentPublisher = get<PaymentOverlayPublisher>()
            val paymentObserver = get<PaymentOverlayObserver>()
            // Arguments are positional, so their order must track the constructor's parameter
            // order; for example, processor comes before debtsObserver here but after it in
            // HistoryPaymentsViewModel.
            RidesViewModel(
                runner, dispatchers, coordinator, interactor, routeInteractor, publisher, observer,
                mapper, mapOptionsMapper, navigationMapper, processor, debtsObserver,
                isInvoiceEnabled, paymentPublisher, paymentObserver,
            )
        }
        // Payments list counterpart of the rides factory: same coordinator, tab observer and
        // unpaid-data publisher, but no route interactor, map options mapper or invoice flag.
        module.factory {
            val runner = get<CoroutineRunner>()
            val dispatchers = get<DispatchersProvider>()
            val coordinator = get<Coordinator>(TypeQualifier(RentsHistoryPath::class))
            val interactor = get<HistoryPaymentsInteractor>()
            val publisher = get<RentsUnpaidDataPublisher>()
            val observer = get<RentsSelectedTabsObserver>()
            val manager = get<ResourceManager>()
            val mapper = HistoryPaymentsUiDataMapper(manager)
            val navigationMapper = get<NavigationMapper>()
            val debtsObserver = get<DebtsUnpaidPayResultObserver>()
            val processor = get<RentsHistoryActionProcessor>()
            val paymentPublisher = get<PaymentOverlayPublisher>()
            val paymentObserver = get<PaymentOverlayObserver>()
            HistoryPaymentsViewModel(
                runner, dispatchers, coordinator, interactor, publisher, observer, mapper,
                navigationMapper, debtsObserver, processor, paymentPublisher, paymentObserver,
            )
        }
        // Declared with single, so the payment details and ride details mappers share one
        // instance; Koin resolves lazily, so this declaration only has to exist by the time a
        // details view model is requested.
        module.single { RentsHistoryCommonUiDataMapper(get<CommonUiBlockMapper>()) }
        // Requires a PaymentDetailsStartParams at resolution; it is passed as the first
        // constructor argument.
        module.factory { (params: PaymentDetailsStartParams) ->
            val runner = get<CoroutineRunner>()
            val dispatchers = get<DispatchersProvider>()
            val coordinator = get<Coordinator>(TypeQualifier(RentsHistoryPath::class))
            val interactor = get<HistoryPaymentsInteractor>()
            // Combines screen-specific text from ResourceManager with the shared singleton common
            // mapper resolved above.
            val mapper = HistoryPaymentDetailsUiDataMapper(
                get<ResourceManager>(),
                get<RentsHistoryCommonUiDataMapper>(),
            )
            val errorMapper = get<ErrorUiMapper>()
            val debtsObserver = get<DebtsUnpaidPayResultObserver>()
            val processor = get<RentsHistoryActionProcessor>()
            val paymentPublisher = get<PaymentOverlayPublisher>()
            val paymentObserver = get<PaymentOverlayObserver>()
            // ResourceManager is resolved again here for the view model itself, separately from
            // the one handed to the mapper.
            val manager = get<ResourceManager>()
            val events = get<RentsHistoryEvents>()
            val analytics = get<Analytics>()
            // Unlike the list screens, the details screen also gets analytics and events, an error
            // mapper and the raw ResourceManager.
            HistoryPaymentDetailsViewModel(
                params, runner, mapper, interactor, dispatchers, errorMapper, coordinator,
                debtsObserver, processor, paymentPublisher, paymentObserver, manager, events, analytics,
            )
        }
        // Needs a RideDetailsStartParams parameter and a SavedStateHandle; resolution succeeds
        // only where the container can provide that handle.
        module.factory { (params: RideDetailsStartParams) ->
            val stateHandle = get<SavedStateHandle>()
            val runner = get<CoroutineRunner>()
            val dispatchers = get<DispatchersProvider>()
            val coordinator = get<Coordinator>(TypeQualifier(RentsHistoryPath::class))
            val interactor = get<RidesInteractor>()
            val routeInteractor = get<RideRouteInteractor>()
            val feedbackObserver = get<FeedbackRateActionsObserver>()
            // Builds on the shared common mapper and adds FeedbackRateUiDataMapper, so ride
            // details can render rating content that the payment details mapper does not.
            val mapper = RideDetailsUiDataMapper(
                get<ResourceManager>(),
                get<RentsHistoryCommonUiDataMapper>(),
                get<FeedbackRateUiDataMapper>(),
            )
            val mapOptionsMapper = get<RideRouteMapOptionsMapper>()
            val errorMapper = get<ErrorUiMapper>()
            val debtsObserver = get<DebtsUnpaidPayResultObserver>()
            // FileLoader appears only in this factory among those here.
            val loader = get<FileLoader>()
            val processor = get<RentsHistoryActionProcessor>()
            val forgottenObserver = get<ForgottenSendResultObserver>()
            val paymentPublisher = get<PaymentOverlayPublisher>()
            val paymentObserver = get<PaymentOverlayObserver>()
            val manager = get<ResourceManager>()
            RideDetailsViewModel(
                stateHandle, params, runner, mapper, mapOptionsMapper, interactor, routeInteractor,
                feedbackObserver, dispatchers, loader, errorMapper, coordinator, debtsObserver,
                processor, forgottenObserver, paymentPublisher, paymentObserver, manager,
            )
        }
        // This definition's return value becomes inject's result.
        return module.factory { (params: RideRouteStartParams) ->
            val runner = get<CoroutineRunner>()
            val dispatchers = get<DispatchersProvider>()
            val coordinator = get<Coordinator>(TypeQualifier(RentsHistoryPath::class))
            val interactor = get<RideRouteInteractor>()
            // Only this mapper receives a LanguageProvider in addition to ResourceManager.
            val mapper = RideRouteUiDataMapper(get<LanguageProvider>(), get<ResourceManager>())
            val mapOptionsMapper = get<RideRouteMapOptionsMapper>()
            val errorMapper = get<ErrorUiMapper>()
            val events = get<RentsHistoryEvents>()
            val analytics = get<Analytics>()
            val processor = get<CommonActionProcessor>()
            // Params come first here, as in the two details view models, while the root factory
            // places them third.
            RideRouteViewModel(
                params, runner, coordinator, dispatchers, interactor,
                mapper, mapOptionsMapper, errorMapper, events, analytics, processor,
            )
        }
    }
}
