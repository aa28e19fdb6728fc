/*
 * Hosts the disclaimer sheet, with a lifecycle-bound view model and a module built from the start
 * params that newInstance stores in arguments; it reports hiding to the view model.
 */
package ru.belnolor.forgotten.ui

import androidx.fragment.app.Fragment
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.forgotten.di.ForgottenDisclaimerFeatureModule
import ru.belnolor.forgotten.navigation.ForgottenStartParams
import ru.belnolor.forgotten.presentation.ForgottenDisclaimerViewModel
import ru.belnolor.core.navigation.getStartParams

internal class ForgottenDisclaimerFragment : DeliSheetFragment() {

    companion object {
        fun newInstance(params: ForgottenStartParams): Fragment =
            ForgottenDisclaimerFragment().apply {
                arguments = params.toBundle()
            }
    }

    override val viewModel by lifecycleViewModel<ForgottenDisclaimerViewModel>()

    override fun onHidden() {
        // Published before super.onHidden(), so the view model hears of the close before the base
        // class's hiding logic runs.
        viewModel.publishClosed()
        super.onHidden()
    }

    override val modules by lazy {
        listOf(ForgottenDisclaimerFeatureModule.disclaimerModule(getStartParams()))
    }
}
