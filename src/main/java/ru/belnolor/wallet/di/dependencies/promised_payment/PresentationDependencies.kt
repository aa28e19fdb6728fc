/*
 * Declares the promised-payment view model factory in a Koin module. Each instance resolves shared
 * services from the graph and builds its UI data mapper inline from four resolved mappers. It
 * picks the coordinator by a qualifier derived from the path type.
 */
package ru.belnolor.wallet.di.dependencies.promised_payment

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.wallet.navigation.promised_payment.PromisedPaymentPath
import ru.belnolor.wallet.presentation.promised_payment.PromisedPaymentViewModel
import ru.belnolor.wallet.presentation.promised_payment.mapper.PromisedPaymentUiDataMapper

internal object PresentationDependencies {

    fun Module.defineViewModel(): KoinDefinition<PromisedPaymentViewModel> {
        return viewModel {
            PromisedPaymentViewModel(
                coroutineRunner = get(),
                dispatchersProvider = get(),
                coordinator = get<Coordinator<PromisedPaymentPath>>(named<PromisedPaymentPath>()),
                promisedPaymentRepository = get(),
                promisedPaymentUiDataMapper = PromisedPaymentUiDataMapper(
                    commonBlockMapper = get(),
                    actionButtonMapper = get(),
                    bottomSheetHeaderMapper = get(),
                    toastMapper = get(),
                ),
                errorMapper = get(),
                commonActionProcessor = get(),
                promisedPaymentStatePublisher = get(),
                toastActionStatePublisher = get(),
                toastManager = get(),
            )
        }
    }
}
