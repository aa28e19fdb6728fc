/*
 * Shows the installment payment screen. Its feature module is built from the PayPartsParams stored
 * in its arguments. The lifecycle-bound view model receives item clicks from the card button
 * delegate and a close event when the fragment is hidden.
 */
package ru.belnolor.debt.ui.parts

import androidx.fragment.app.Fragment
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.debt.di.PayPartsFeatureModule
import ru.belnolor.debt.navigation.params.PayPartsParams
import ru.belnolor.debt.presentation.parts.PayPartsViewModel
import ru.belnolor.debt.ui.parts.delegate.PayPartsCardButtonViewDelegate
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.util.android.extensions.requireStartParams

internal class PayPartsFragment : DeliSheetFragment() {

    private val params by lazy { requireStartParams<PayPartsParams>() }
    override val viewModel by lifecycleViewModel<PayPartsViewModel>()

    /**
     * The view model is told about the close before the base class handles the hide.
     */
    override fun onHidden() {
        viewModel.onCloseClick()
        super.onHidden()
    }

    override fun getDefaultModules() = listOf(
        PayPartsCardButtonViewDelegate(viewModel::onItemClick)
    )

    override val modules
        get() = listOf(PayPartsFeatureModule.createModule(params))

    companion object {
        fun newInstance(params: PayPartsParams): Fragment = PayPartsFragment().apply {
            arguments = params.toBundle()
        }
    }

}
