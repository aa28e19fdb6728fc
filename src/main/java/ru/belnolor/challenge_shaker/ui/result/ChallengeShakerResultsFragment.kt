/*
 * Shows the challenge shaker results screen as a sheet fragment. The fragment reads
 * ChallengeShakerStartParams.Results back from its arguments and builds the feature module list
 * that modules returns. Its list rows are drawn by the stub and timer adapter delegates, and item
 * clicks go to the view model. After the view is restored, it observes the view model's commands
 * and sends ShowError to an error plugin whose dismissal calls retryOnError. Create instances
 * through newInstance so the arguments bundle exists before the params are read.
 */
package ru.belnolor.challenge_shaker.ui.result

import ru.belnolor.util.android.plugins.ScreenPlugin
import androidx.fragment.app.Fragment
import ru.belnolor.challenge_shaker.di.ChallengeShakerResultsFeatureModule
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerStartParams
import ru.belnolor.challenge_shaker.presentation.results.ChallengeShakerResultViewCommand
import ru.belnolor.challenge_shaker.presentation.results.ChallengeShakerResultsViewModel
import ru.belnolor.challenge_shaker.ui.view.ChallengeShakerResultsStubViewDelegate
import ru.belnolor.challenge_shaker.ui.view.ChallengeShakerTimerViewDelegate
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.navigation.getParams
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.util.android.utils.recycler.AdapterDelegate

internal class ChallengeShakerResultsFragment : DeliSheetFragment() {

    override val viewModel: ChallengeShakerResultsViewModel by lifecycleViewModel()

    /**
     * Lazy, so one instance is both registered in createExtraBehaviors and reused by
     * handleViewCommand; the context lambda is evaluated only when the plugin asks for it.
     */
    private val errorScreenPlugin by lazy {
        ErrorScreenPlugin(style = DialogStyle.Sheet, onDismiss = ::onErrorRetry) { context }
    }

    /**
     * Built on the first read of modules and then reused, so the arguments are parsed and the
     * module is created only once per fragment instance.
     */
    private val featureComponents by lazy {
        val params = extractParams()
        listOf(ChallengeShakerResultsFeatureModule.createModule(params))
    }

    private fun extractParams(): ChallengeShakerStartParams.Results {
        // The cast throws if the arguments hold any other params type, which is why newInstance
        // accepts only Results.
        return getParams() as ChallengeShakerStartParams.Results
    }

    private fun onErrorRetry() {
        viewModel.retryOnError()
    }

    override fun createExtraBehaviors(): List<ScreenPlugin> {
        return listOf(errorScreenPlugin)
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Bound to viewLifecycleOwner, so the observer lives only as long as the current view.
        viewModel
            .getCommandEvent()
            .observeNotNull(viewLifecycleOwner) { command -> handleViewCommand(command) }
    }

    private fun handleViewCommand(command: ChallengeShakerResultViewCommand) {
        // ShowError is the only command handled here, and it passes the command's own action
        // callback through to the plugin.
        when (command) {
            is ChallengeShakerResultViewCommand.ShowError -> {
                errorScreenPlugin.showError(command.uiError, onActionClick = command.onActionClick)
            }
        }
    }

    override fun getDefaultModules(): List<AdapterDelegate> {
        // The timer delegate gets viewModel::onItemClick so row clicks reach the view model
        // directly.
        return listOf(
            ChallengeShakerResultsStubViewDelegate(),
            ChallengeShakerTimerViewDelegate(viewModel::onItemClick)
        )
    }

    override val modules get() = featureComponents

    companion object {
        fun newInstance(params: ChallengeShakerStartParams.Results): Fragment {
            // The params are stored as the arguments bundle, which extractParams later reads back.
            return ChallengeShakerResultsFragment().apply { arguments = params.toBundle() }
        }
    }

}
