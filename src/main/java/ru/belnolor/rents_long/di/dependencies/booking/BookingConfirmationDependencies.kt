/*
 * Registers the Koin definitions for the booking confirmation screen and its promo bottom sheet.
 * The inject function applies all six registrations to a module supplied by the caller. The UI
 * mapper is shared as a single instance, while the handlers, notification factory and both view
 * models are created fresh on each request. Only the confirmation view model takes a
 * caller-supplied argument, its screen data; everything else comes from the graph.
 */
package ru.belnolor.rents_long.di.dependencies.booking

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf

import ru.belnolor.bank_cards.domain.interactor.PaymentMethodObserver
import ru.belnolor.bank_cards.domain.interactor.edit.PaymentCardListObserver
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.rents_long.data.analytics.AnalyticsSender
import ru.belnolor.rents_long.domain.entity.BookingConfirmationScreenData
import ru.belnolor.rents_long.presentation.booking.confirmation.BookingConfirmationUiHandler
import ru.belnolor.rents_long.presentation.booking.confirmation.BookingConfirmationViewModel
import ru.belnolor.rents_long.presentation.booking.confirmation.mapper.BookingConfirmationNotificationFactory
import ru.belnolor.rents_long.presentation.booking.confirmation.mapper.BookingConfirmationUiMapper
import ru.belnolor.rents_long.presentation.booking.confirmation.promo.bottom_sheet.PromoBottomSheetUiHandler
import ru.belnolor.rents_long.presentation.booking.confirmation.promo.bottom_sheet.PromoBottomSheetViewModel
import ru.belnolor.rents_long.ui.common.error.manager.ErrorManager
import ru.belnolor.rents_long_api.domain.interactor.BookingConfirmationInteractor

object BookingConfirmationDependencies {

    /**
     * with(module) makes the module the receiver, so each private extension below adds its
     * definition to the module passed in.
     */
    fun inject(module: Module) = with(module) {
        registerBookingConfirmationUiMapper()
        registerBookingConfirmationHandler()
        registerBookingConfirmationNotificationFactory()
        registerPromoBottomSheetHandler()
        registerPromoBottomSheetViewModel()
        registerBookingConfirmationViewModel()
    }

    /**
     * singleOf builds one mapper on first request and reuses it, filling its constructor
     * parameters from the graph by type.
     */
    private fun Module.registerBookingConfirmationUiMapper() = singleOf(::BookingConfirmationUiMapper)

    /**
     * factoryOf gives every resolution a new handler, so two view models never share one.
     */
    private fun Module.registerBookingConfirmationHandler() = factoryOf(::BookingConfirmationUiHandler)

    private fun Module.registerBookingConfirmationNotificationFactory() = factoryOf(::BookingConfirmationNotificationFactory)

    private fun Module.registerPromoBottomSheetHandler() = factoryOf(::PromoBottomSheetUiHandler)

    /**
     * The five get() calls are resolved by the constructor's parameter types, so this view model
     * needs no parameters from the caller.
     */
    private fun Module.registerPromoBottomSheetViewModel() = factory {
        PromoBottomSheetViewModel(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    /**
     * The screen data is not in the graph, so the injection site must pass a
     * BookingConfirmationScreenData parameter or resolution throws.
     */
    private fun Module.registerBookingConfirmationViewModel() = factory { params ->
        // Dependencies are resolved in this order before the view model is built
        val screenData = params.get<BookingConfirmationScreenData>()
        val bookingConfirmationInteractor: BookingConfirmationInteractor = get()
        val uiHandler: BookingConfirmationUiHandler = get()
        val errorManager: ErrorManager = get()
        val bookingConfirmationNotificationFactory: BookingConfirmationNotificationFactory = get()
        val toastManager: ToastManager = get()
        val paymentMethodObserver: PaymentMethodObserver = get()
        val paymentCardListObserver: PaymentCardListObserver = get()
        val actionProcessor: CommonActionProcessor = get()
        val analyticsSender: AnalyticsSender = get()
        // Arguments are positional and follow the constructor order, not the order of the lookups
        // above: actionProcessor comes third here.
        BookingConfirmationViewModel(
            screenData,
            uiHandler,
            actionProcessor,
            errorManager,
            bookingConfirmationNotificationFactory,
            toastManager,
            bookingConfirmationInteractor,
            paymentMethodObserver,
            paymentCardListObserver,
            analyticsSender
        )
    }
}
