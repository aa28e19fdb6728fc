/*
 * Shows the draw step as a sheet. Its view model comes from Koin and observes the fragment
 * lifecycle. Start params read from the arguments build its feature module, and its list renders
 * through two adapter delegates. Commands from the view model show errors through an error plugin
 * whose retry calls back into the view model. onHidden asks the view model to show the closest car
 * info.
 */
package ru.belnolor.challenge_shaker.ui.draw

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ru.belnolor.challenge_shaker.di.ChallengeShakerDrawFeatureModule
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerStartParams
import ru.belnolor.challenge_shaker.presentation.draw.ChallengeShakerDrawViewCommand
import ru.belnolor.challenge_shaker.presentation.draw.ChallengeShakerDrawViewModel
import ru.belnolor.challenge_shaker.ui.view.ChallengeShakerPromoStubViewDelegate
import ru.belnolor.challenge_shaker.ui.view.ChallengeShakerPromoViewDelegate
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.recycler.AdapterDelegate

internal class ChallengeShakerDrawFragment : DeliSheetFragment() {

    // Resolved through Koin and registered as an observer of the fragment lifecycle
    override val viewModel: ChallengeShakerDrawViewModel by lazy {
        getViewModel<ChallengeShakerDrawViewModel>()
            .apply { lifecycle.addObserver(this) }
    }

    /**
     * The retry action and context are lambdas, so the view model and context are read only when
     * the plugin uses them.
     */
    private val errorPlugin by lazy {
        ErrorScreenPlugin({ viewModel.retryAfterError() }, DialogStyle.Sheet) { context }
    }

    /**
     * Lazy, so getStartParams reads the arguments only when modules is first requested. By then
     * newInstance has already put the params there.
     */
    private val featureModules by lazy(::createFeatureModules)

    /**
     * Item clicks go to viewModel::onItemClick, so building these delegates also creates the lazy
     * view model.
     */
    override fun getDefaultModules(): List<AdapterDelegate> = listOf(
        ChallengeShakerPromoStubViewDelegate(),
        ChallengeShakerPromoViewDelegate(viewModel::onItemClick)
    )

    override val modules get() = featureModules

    private fun createFeatureModules() = listOf(
        ChallengeShakerDrawFeatureModule.createModule(getStartParams<ChallengeShakerStartParams.Draw>())
    )

    override fun onHidden() {
        // The view model is notified before the base class handles hiding.
        viewModel.showClosestCarInfo()
        super.onHidden()
    }

    override val plugins: List<ScreenPlugin>
        get() = listOf(errorPlugin)

    override fun onViewRestore() {
        super.onViewRestore()
        // The observer is tied to viewLifecycleOwner, so it stops with the view and is registered
        // again on each restore. ShowError is the only command handled.
        viewModel.commandEvent.observeNotNull(viewLifecycleOwner) { command ->
            when (command) {
                is ChallengeShakerDrawViewCommand.ShowError ->
                    errorPlugin.showError(
                        command.uiError,
                        onActionClick = command.onActionClick
                    )
            }
        }
    }

    companion object {

        /**
         * The params are stored in the arguments bundle, and createFeatureModules reads them back.
         */
        fun newInstance(params: ChallengeShakerStartParams.Draw): Fragment {
            return ChallengeShakerDrawFragment().apply { arguments = params.toBundle() }
        }
    }
}
