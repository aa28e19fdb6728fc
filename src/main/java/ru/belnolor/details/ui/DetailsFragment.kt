/*
 * A bottom-sheet fragment that shows the details view model. Its start params travel in the
 * fragment arguments and are read back to build the feature's dependency module.
 */
package ru.belnolor.details.ui

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.toArguments
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.details.di.DetailsFeatureModule
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.details.presentation.DetailsViewModel

internal class DetailsFragment : DeliSheetFragment() {

    override val viewModel by lifecycleViewModel<DetailsViewModel>()

    override fun onHidden() {
        // The view model publishes the close result before the base class handles hiding.
        viewModel.onHidden()
        super.onHidden()
    }

    // Arguments are only set after construction, so the start params are read lazily.
    override val modules: List<Module> by lazy {
        listOf(
            DetailsFeatureModule.createModule(getStartParams<DetailsStartParams>()),
        )
    }

    companion object {

        fun newInstance(params: DetailsStartParams): Fragment {
            return DetailsFragment().apply {
                // These arguments are what getStartParams later reads when the modules are
                // created.
                arguments = params.toArguments()
            }
        }
    }
}
