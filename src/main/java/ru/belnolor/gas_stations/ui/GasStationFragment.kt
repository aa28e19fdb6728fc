/*
 * Shows one gas station's details and sends the user's actions to GasStationViewModel, which owns
 * all the logic. The fragment only renders state (loading, title, address, distance, refuel-button
 * availability) and runs one-off commands as a toast or an error sheet. Lifecycle hooks split the
 * work. onBeforeViewRestore wires clicks, insets, map padding and back handling,
 * onFirstViewRestore starts the view model, and onViewRestore subscribes to state and commands.
 */
package ru.belnolor.gas_stations.ui

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.view.extensions.*
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.deli_ui_kit.toast.*
import ru.belnolor.gas_stations.R
import ru.belnolor.gas_stations.databinding.FragmentGasStationBinding
import ru.belnolor.gas_stations.presentation.gas_station.GasStationUiItem
import ru.belnolor.gas_stations.presentation.gas_station.GasStationViewCommand
import ru.belnolor.gas_stations.presentation.gas_station.GasStationViewModel
import ru.belnolor.gas_stations.presentation.gas_station.GasStationViewState
import ru.belnolor.util.android.extensions.*
import ru.belnolor.util.android.plugins.ScreenPlugin

internal class GasStationFragment : BaseFragment(R.layout.fragment_gas_station) {

    companion object {
        fun newInstance(): Fragment {
            return GasStationFragment()
        }
    }

    /**
     * The binding is tied to the fragment's view, so it may only be touched while a view exists.
     */
    private val viewBinding: FragmentGasStationBinding by viewBinding(FragmentGasStationBinding::bind)

    /**
     * Lazy, so handleCommand and the plugins list share one instance; the provider reads context
     * at call time, so it reflects whether the fragment is attached when shown.
     */
    private val errorScreenPlugin by lazy {
        ErrorScreenPlugin(style = DialogStyle.Sheet, contextProvider = { context })
    }

    private val viewModel: GasStationViewModel by lifecycleViewModel()

    /**
     * A new list is built on each access, but its element is always the same lazy plugin.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf(errorScreenPlugin)

    private fun renderState(state: GasStationViewState) = with(viewBinding) {
        progressView.isVisible = state.isLoading
        bindUiItem(state.gasStationUiItem)
        secondText.text = state.distance
    }

    private fun handleCommand(command: GasStationViewCommand) {
        when (command) {
            is GasStationViewCommand.ShowToast -> showToastInFragment(command.text)
            is GasStationViewCommand.ShowError -> errorScreenPlugin.showError(command.uiError, command.onActionClick)
        }
    }

    /**
     * Returning true consumes the back press, so leaving the screen is decided by
     * viewModel.onBackClick, the same path as actionButton.
     */
    private fun onBackPressed(): Boolean {
        viewModel.onBackClick()
        return true
    }

    private fun bindUiItem(uiItem: GasStationUiItem) = with(viewBinding) {
        thirdText.text = uiItem.title
        firstText.text = uiItem.address
        // The refuel button is disabled unless the view model reports the station as near.
        secondButton.isEnabled = uiItem.isNearGasStation
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Both subscriptions use viewLifecycleOwner, so they end with the view and are set up
        // again when it is recreated.
        viewModel.viewState.observeNotNull(viewLifecycleOwner, ::renderState)
        viewModel.commands.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        viewBinding.linearLayout.setThrottledClickListener {
            viewModel.copyCoordinates()
        }
        viewBinding.secondButton.setThrottledClickListener {
            viewModel.openRefuelCard()
        }

        viewBinding.actionButton.setThrottledClickListener {
            viewModel.onBackClick()
        }

        // The panel's bottom padding is set to the system bar inset, e.g. a 48px navigation bar
        // gives 48px padding.
        viewBinding.constraintLayout.let { constraintLayout ->
            constraintLayout.applyWindowInsets { updatePadding(bottom = it.systemBarsInsets().bottom) }
            // The map padding depends on the panel height, so wait for a layout pass if needed
            if (ViewCompat.isLaidOut(constraintLayout) && !constraintLayout.isLayoutRequested) {
                viewModel.setMapPadding(constraintLayout.height)
            } else {
                // The listener removes itself on its first call, so only the height from the first
                // finished layout reaches setMapPadding, and later size changes are not reported.
                constraintLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        viewModel.setMapPadding(view.height)
                    }
                })
            }
        }

        // The callback is scoped to viewLifecycleOwner, so it is registered again with each new
        // view.
        requireActivity().addBackPressedCallback(viewLifecycleOwner, ::onBackPressed)
    }
}
