/*
 * Presents the promised-payment screen as a sheet with a lifecycle-scoped view model, with list
 * content drawn only by the stub delegate and no plugins.
 */
package ru.belnolor.wallet.ui.promised_payment

import androidx.fragment.app.Fragment
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.wallet.presentation.promised_payment.PromisedPaymentViewModel

internal class PromisedPaymentFragment : DeliSheetFragment() {

    override val viewModel: PromisedPaymentViewModel by lifecycleViewModel()

    override fun getDefaultModules(): List<AdapterDelegate> = listOf(PromisedPaymentStubViewDelegate())

    override val plugins: List<Nothing>
        get() = emptyList()

    override fun onHidden() {
        // Hiding is reported to the view model as a back press before the base class runs its own
        // hide handling.
        viewModel.onBackPressed()
        super.onHidden()
    }

    companion object {

        fun createFragment(): Fragment = PromisedPaymentFragment()
    }
}
