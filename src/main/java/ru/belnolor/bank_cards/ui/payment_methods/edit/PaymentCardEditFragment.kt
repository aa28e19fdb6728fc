/*
 * Defines the card edit screen on top of DeliSheetFragment. newInstance stores the start params in
 * the fragment arguments. The view model is then created with those params, read back from the
 * arguments and passed as a construction parameter.
 */
package ru.belnolor.bank_cards.ui.payment_methods.edit

import androidx.fragment.app.Fragment
import org.koin.core.parameter.parametersOf
import ru.belnolor.bank_cards.di.payment_methods.PaymentCardEditFeatureModule
import ru.belnolor.bank_cards.navigation.params.PaymentCardEditStartParams
import ru.belnolor.bank_cards.presentation.payment_methods.edit.PaymentCardEditViewModel
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.util.android.extensions.getStartParams

internal class PaymentCardEditFragment : DeliSheetFragment() {

    /**
     * Here getStartParams is used with a non-null type, unlike in the host, so this fragment
     * expects the arguments set by newInstance.
     */
    override val viewModel: PaymentCardEditViewModel by lifecycleViewModel { parametersOf(getStartParams<PaymentCardEditStartParams>()) }

    /**
     * The feature module list is built once per fragment instance, on first access.
     */
    override val modules by lazy { listOf(PaymentCardEditFeatureModule.createModule()) }

    companion object {
        fun newInstance(params: PaymentCardEditStartParams): Fragment {
            return PaymentCardEditFragment().apply {
                arguments = params.toBundle()
            }
        }
    }
}
