package ru.belnolor.confirmation_prolong.ui

import androidx.fragment.app.Fragment
import ru.belnolor.confirmation.ui.ConfirmationFragment
import ru.belnolor.confirmation_prolong.di.ProlongConfirmationFeatureModule
import ru.belnolor.confirmation_prolong.navigation.ProlongConfirmationStartParams
import ru.belnolor.core.navigation.toArguments
import toothpick.config.Module

class ProlongConfirmationFragment : ConfirmationFragment() {

    // Built once when the fragment is created
    private val featureModules: List<Module> = super.getModules() + ProlongConfirmationFeatureModule.module

    override fun getModules(): List<Module> {
        return featureModules
    }

    companion object {

        /**
         * Start params travel as fragment arguments, so they survive the fragment being recreated.
         */
        fun newInstance(startParams: ProlongConfirmationStartParams): Fragment {
            return ProlongConfirmationFragment().apply {
                arguments = startParams.toArguments()
            }
        }
    }
}
