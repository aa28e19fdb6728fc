/*
 * Tells Koin how to build the booking confirmation view model. The view model is bound to the
 * shared ConfirmationViewModel type, so code that asks for that type gets the booking variant. It
 * takes its start params from the caller and gets its other collaborators from the container.
 */
package ru.belnolor.confirmation_booking.di.dependencies

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.confirmation.navigation.ConfirmationPath
import ru.belnolor.confirmation.presentation.ConfirmationViewModel
import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams
import ru.belnolor.confirmation_booking.presentation.BookingConfirmationViewModel
import ru.belnolor.confirmation_booking.presentation.mapper.BookingConfirmationUiDataMapper

object PresentationDependencies {
    /**
     * As an extension on Module, this registers nothing until it is called inside a module
     * definition. Being a factory, it builds a new view model and mapper on each resolution. The
     * caller must pass BookingConfirmationStartParams as the first parameter. The coordinator is
     * looked up under the ConfirmationPath type qualifier, so an unqualified binding will not
     * match.
     */
    fun Module.declareViewModel() = factory<ConfirmationViewModel> { (args: BookingConfirmationStartParams) ->
        BookingConfirmationViewModel(
            params = args,
            runner = get(),
            errorMapper = get(),
            bookingRepo = get(),
            uiDataMapper = BookingConfirmationUiDataMapper(
                resourceManager = get(),
            ),
            insuranceWorker = get(),
            tariffsUpdatePublisher = get(),
            availabilityVerifier = get(),
            dialogsUiMapper = get(),
            coordinator = get(TypeQualifier(ConfirmationPath::class)),
            bookingInteractor = get(),
            quizDelegate = get(),
            progressPublisher = get(),
            analyticsSender = get(),
            permissionsChecker = get(),
            actionProcessor = get(),
            paymentMethodsRouter = get(),
            paymentMethodObserver = get(),
            paymentMethodsRepo = get(),
            dispatchersProvider = get(),
            constructorBookingObserver = get(),
            toastActionStatePublisher = get(),
            analytics = get(),
            settingsEvents = get(),
            unpaidPayResultObserver = get(),
        )
    }
}
