/*
 * Prolong confirmation screen: it keeps ConfirmationFragment's behaviour and adds the prolong
 * feature module to its Koin module list. Its factory stores the start params as fragment
 * arguments.
 */
package ru.belnolor.confirmation_prolong.ui

import androidx.fragment.app.Fragment
import ru.belnolor.confirmation.ui.ConfirmationFragment
import ru.belnolor.confirmation_prolong.di.ProlongConfirmationFeatureModule
import ru.belnolor.confirmation_prolong.navigation.ProlongConfirmationStartParams
import ru.belnolor.core.navigation.toArguments
import org.koin.core.module.Module

internal class ProlongConfirmationFragment : ConfirmationFragment() {

    // Built once when the fragment is created
    private val featureModules: List<Module> = super.modules + ProlongConfirmationFeatureModule.createModule()

    override val modules: List<Module>
        get() = featureModules

    companion object {

        fun createFragment(startParams: ProlongConfirmationStartParams): Fragment {
            return ProlongConfirmationFragment().apply {
                // The params are put in arguments rather than a constructor so that Android can
                // restore them when it recreates the fragment.
                arguments = startParams.toArguments()
            }
        }
    }
}
