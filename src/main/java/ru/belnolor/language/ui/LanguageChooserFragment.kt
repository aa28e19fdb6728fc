/*
 * Shows the language chooser as a sheet. Its view model is built from start params that
 * newInstance packs into the fragment arguments, and the fragment asks that view model to publish
 * its change whenever the sheet is hidden.
 */
package ru.belnolor.language.ui

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import ru.belnolor.core.navigation.createArguments
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.language.domain.navigation.LanguageChooserStartParams
import ru.belnolor.language.presentation.chooser.LanguageChooserViewModel
import ru.belnolor.util.android.extensions.requireStartParams

class LanguageChooserFragment : DeliSheetFragment() {

    companion object {
        fun newInstance(params: LanguageChooserStartParams): Fragment =
            LanguageChooserFragment().apply {
                arguments = createArguments(params)
            }
    }

    /**
     * Reads back the start params that newInstance stored in the arguments and passes them as
     * injection parameters, so the fragment has to be created through newInstance.
     */
    private val chooserViewModel: LanguageChooserViewModel by lifecycleViewModel { parametersOf(requireStartParams<LanguageChooserStartParams>()) }

    override val viewModel: DeliSheetViewModel
        get() = chooserViewModel

    override val modules: List<Module>
        get() = emptyList()

    override fun onHidden() {
        super.onHidden()

        chooserViewModel.publishChange()
    }

}
