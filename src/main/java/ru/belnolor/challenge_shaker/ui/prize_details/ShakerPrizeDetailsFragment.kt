/*
 * Shows prize details in a bottom sheet. newInstance puts the start params into the arguments
 * bundle, and items reads them back with getParams to build the Koin feature module that the base
 * class receives through modules. The list renders with the stub and promo adapter delegates, and
 * promo clicks go to the view model. The view model is initialized once the sheet is ready. View
 * commands, observed from onViewRestore, become error screens through the plugin that is also
 * returned as an extra behavior.
 */
package ru.belnolor.challenge_shaker.ui.prize_details

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import ru.belnolor.challenge_shaker.di.ShakerPrizeDetailsFeatureModule
import ru.belnolor.challenge_shaker.navigation.params.ShakerPrizeDetailsStartParams
import ru.belnolor.challenge_shaker.presentation.prize_details.ShakerPrizeDetailsViewCommand
import ru.belnolor.challenge_shaker.presentation.prize_details.ShakerPrizeDetailsViewModel
import ru.belnolor.challenge_shaker.ui.view.ChallengeShakerPromoStubViewDelegate
import ru.belnolor.challenge_shaker.ui.view.ChallengeShakerPromoViewDelegate
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.navigation.getParams
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.util.android.utils.recycler.AdapterDelegate

internal class ShakerPrizeDetailsFragment : DeliSheetFragment() {

    companion object {

        fun newInstance(params: ShakerPrizeDetailsStartParams): Fragment {
            return ShakerPrizeDetailsFragment().apply {
                arguments = params.toBundle()
            }
        }
    }

    override val viewModel by lifecycleViewModel<ShakerPrizeDetailsViewModel>()

    /**
     * Lazy because context is only read when an error is shown; the actions come with each
     * showError call.
     */
    private val errorScreenPlugin by lazy {
        ErrorScreenPlugin(
            style = DialogStyle.Sheet,
            contextProvider = { context }
        )
    }

    /**
     * Lazy so getParams reads the arguments only on first access, which relies on newInstance
     * having set them; the list is then built once and the same instance is returned by every
     * modules read.
     */
    private val items by lazy {
        listOf(
            ShakerPrizeDetailsFeatureModule.createModule(getParams())
        )
    }

    override fun createExtraBehaviors(): List<ErrorScreenPlugin> {
        return listOf(errorScreenPlugin)
    }

    override fun getDefaultModules(): List<AdapterDelegate> = listOf(
            ChallengeShakerPromoStubViewDelegate(),
            ChallengeShakerPromoViewDelegate(viewModel::onItemClick),
        )

    override val modules: List<Module>
        get() = items

    override fun onViewRestore() {
        super.onViewRestore()
        // The subscription is tied to viewLifecycleOwner, so it follows the view's lifecycle
        // rather than the fragment's.
        viewModel.viewCommands
            .observeNotNull(viewLifecycleOwner, ::handleViewCommand)
    }

    override fun onSheetReady() {
        super.onSheetReady()
        viewModel.onInit()
    }

    private fun handleViewCommand(viewCommand: ShakerPrizeDetailsViewCommand) {
        return when (viewCommand) {
            is ShakerPrizeDetailsViewCommand.ShowError -> {
                errorScreenPlugin.showError(
                    uiError = viewCommand.uiError,
                    onActionClick = viewCommand.onActionClick,
                    dismissAction = viewCommand.onDismissAction
                )
            }
        }
    }
}
