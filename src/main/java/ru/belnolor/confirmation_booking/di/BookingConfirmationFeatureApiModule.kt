/*
 * Registers the booking feature's dependencies in Koin: a network setup under the booking
 * qualifier, a BookingApi built from that qualified Retrofit, mappers, a repo, and interactor and
 * verifier implementations. Except for the quiz delegate, every definition is a singleton. Each
 * state holder is one instance exposed through both its publisher and its observer interface, so
 * the two sides share the same state.
 */
package ru.belnolor.confirmation_booking.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.confirmation.di.ConfirmationPaymentAdapterProvider
import ru.belnolor.confirmation.di.ConfirmationPaymentMethodsItemsAdapterProvider
import ru.belnolor.confirmation_booking.data.BookingErrorAdapterProvider
import ru.belnolor.confirmation_booking.data.api.BookingApi
import ru.belnolor.confirmation_booking.data.interactor.BookCarResultStateHolder
import ru.belnolor.confirmation_booking.data.interactor.BookingAvailabilityVerifier
import ru.belnolor.confirmation_booking.data.interactor.BookingAvailabilityVerifierImpl
import ru.belnolor.confirmation_booking.data.interactor.BookingInteractorImpl
import ru.belnolor.confirmation_booking.data.interactor.BookingProgressStateHolder
import ru.belnolor.confirmation_booking.data.mapper.BookingDtoMapper
import ru.belnolor.confirmation_booking.data.mapper.BookingTariffDtoMapper
import ru.belnolor.confirmation_booking.data.mapper.QuizDescriptionDtoToEntityMapper
import ru.belnolor.confirmation_booking.data.repo.BookingRepo
import ru.belnolor.confirmation_booking.domain.interactor.BookCarResultObserver
import ru.belnolor.confirmation_booking.domain.interactor.BookCarResultPublisher
import ru.belnolor.confirmation_booking.domain.interactor.BookingInteractor
import ru.belnolor.confirmation_booking.domain.interactor.BookingProgressObserver
import ru.belnolor.confirmation_booking.domain.interactor.BookingProgressPublisher
import ru.belnolor.confirmation_booking.presentation.BookQuizDelegate
import ru.belnolor.confirmation_booking.presentation.BookQuizDelegateImpl
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies

object BookingConfirmationFeatureApiModule {

    /**
     * Each call builds a new Module instance, so callers should load the result once.
     */
    fun createModule(): Module = module {
        registerBookingDefinitions(module = this)
    }

    /**
     * Making the module the receiver lets the single and singleOf calls below register into it.
     */
    private fun registerBookingDefinitions(module: Module) = with(receiver = module) {
        with(NetworkDependencies) {
            // Three extra adapter factories are passed along with the booking qualifier, tying
            // them to this feature's network setup.
            declareNetworkModule(
                module = module,
                qualifier = NetworkQualifiers.bookQualifier,
                additionalFactories = listOf(
                    BookingErrorAdapterProvider.createAdapterFactory(),
                    ConfirmationPaymentAdapterProvider.createAdapterFactory(),
                    ConfirmationPaymentMethodsItemsAdapterProvider.createAdapterFactory()
                )
            )
        }
        single<BookingApi> {
            // The qualifier must match the one used in declareNetworkModule; without it Koin would
            // look up an unqualified Retrofit.
            val retrofit = get<Retrofit>(qualifier = NetworkQualifiers.bookQualifier)
            retrofit.create(BookingApi::class.java)
        }
        // singleOf fills constructor parameters by type from Koin, so each parameter type needs
        // its own definition somewhere in the loaded modules.
        singleOf(::BookingTariffDtoMapper)
        singleOf(::BookingDtoMapper)
        singleOf(::QuizDescriptionDtoToEntityMapper)
        singleOf(::BookingRepo)
        singleOf(::BookingInteractorImpl) bind BookingInteractor::class
        singleOf(::BookingAvailabilityVerifierImpl) bind BookingAvailabilityVerifier::class
        // Both interfaces resolve to the same singleton, so progress published through one is seen
        // through the other.
        singleOf(::BookingProgressStateHolder) binds arrayOf(
            BookingProgressPublisher::class,
            BookingProgressObserver::class
        )
        singleOf(::BookCarResultStateHolder) binds arrayOf(
            BookCarResultPublisher::class,
            BookCarResultObserver::class
        )
        // factoryOf makes a new delegate on every resolution, unlike the singletons above.
        factoryOf(::BookQuizDelegateImpl) bind BookQuizDelegate::class
    }
}
