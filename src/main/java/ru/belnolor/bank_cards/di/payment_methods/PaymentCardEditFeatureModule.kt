/*
 * Builds a Koin module with one view model definition for the payment card edit screen, fed by the
 * caller's PaymentCardEditStartParams and by container dependencies.
 */
package ru.belnolor.bank_cards.di.payment_methods

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.bank_cards.navigation.params.PaymentCardEditStartParams
import ru.belnolor.bank_cards.presentation.payment_methods.edit.PaymentCardEditViewModel
import ru.belnolor.bank_cards.presentation.payment_methods.edit.mapper.PaymentCardEditUiDataMapper

object PaymentCardEditFeatureModule {
    fun createModule(): Module {
        return module {
            registerViewModel()
        }
    }

    /**
     * PaymentCardEditUiDataMapper is built inline from two container lookups, so each view model
     * gets its own mapper and nothing else can inject it.
     */
    private fun Module.registerViewModel() {
        // The start params are passed as the first definition parameter
        viewModel { (startParams: PaymentCardEditStartParams) ->
            PaymentCardEditViewModel(
                startParams = startParams,
                uiDataMapper = PaymentCardEditUiDataMapper(get(), get()),
                actionPublisher = get(),
                coroutineRunner = get(),
            )
        }
    }
}
