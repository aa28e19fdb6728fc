/*
 * Shows the unpaid-debts sheet. newInstance stores the start params in the fragment arguments, and
 * the Koin module list is built from those params when it is requested. Arguments must therefore
 * be set before modules is read.
 */
package ru.belnolor.debt.ui.unpaid

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.debt.di.DebtsUnpaidFeatureModule
import ru.belnolor.debt.navigation.DebtsUnpdaidStartParams
import ru.belnolor.debt.presentation.unpaid.DebtsUnpaidViewModel
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.util.android.extensions.requireStartParams

internal class DebtsUnpaidFragment : DeliSheetFragment() {

    companion object {
        fun newInstance(params: DebtsUnpdaidStartParams): Fragment = DebtsUnpaidFragment().apply {
            arguments = params.toBundle()
        }

        private fun readParams(fragment: DebtsUnpaidFragment) = fragment.requireStartParams<DebtsUnpdaidStartParams>()
    }

    /**
     * Lazy so the arguments are read on first use rather than at construction, then read once and
     * reused.
     */
    private val paramsLazy = lazy { readParams(this) }
    private val params: DebtsUnpdaidStartParams
        get() = paramsLazy.value

    override val viewModel by lifecycleViewModel<DebtsUnpaidViewModel>()

    override val modules: List<Module>
        get() = listOf(DebtsUnpaidFeatureModule.createModule(params))

    override fun onHidden() {
        viewModel.dismiss()
        super.onHidden()
    }
}
