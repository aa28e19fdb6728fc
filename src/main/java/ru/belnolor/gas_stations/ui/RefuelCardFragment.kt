/*
 * Shows a refuel card screen: the card number and a loading indicator come from view model state,
 * while button taps and back presses go to the view model. One-off commands open either an error
 * sheet or a modal dialog. Setup is split across lifecycle hooks: listeners and insets first, the
 * view model's onInit only on the first restore, and observers on every view restore. Both dialog
 * helpers are created lazily and exposed through plugins.
 */
package ru.belnolor.gas_stations.ui

import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.data.runIfCancel
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.view.base.DialogData
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.gas_stations.R
import ru.belnolor.gas_stations.databinding.FragmentRefuelCardBinding
import ru.belnolor.gas_stations.presentation.refuel_card.RefuelCardViewCommand
import ru.belnolor.gas_stations.presentation.refuel_card.RefuelCardViewModel
import ru.belnolor.gas_stations.presentation.refuel_card.RefuelCardViewState
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.applyWindowInsets
import ru.belnolor.util.android.extensions.systemBarsInsets
import androidx.core.view.updatePadding
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.recycler.ClickData

class RefuelCardFragment : BaseFragment(R.layout.b) {

    private val viewBinding by viewBinding(FragmentRefuelCardBinding::bind)
    private val viewModel: RefuelCardViewModel by lifecycleViewModel()

    /**
     * Non-cancelable modal, so the card-taken dialog is closed only through its own action.
     * Context is read through a lambda when the dialog is shown, not when the plugin is built.
     */
    private val dialogScreenPlugin by lazy {
        DialogScreenPlugin({ context }, DialogStyle.Modal, cancelable = false)
    }
    private val errorScreenPlugin by lazy {
        ErrorScreenPlugin(style = DialogStyle.Sheet, contextProvider = { context })
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        with(viewBinding) {
            button.setThrottledClickListener { viewModel.onFoundCardClick() }
            secondButton.setThrottledClickListener { viewModel.onSeemsSomeoneTookCard() }
            // Bottom padding follows the system bar inset so the buttons are not hidden under the
            // navigation bar.
            linearLayout.applyWindowInsets { updatePadding(bottom = it.systemBarsInsets().bottom) }
            // Bound to the view lifecycle, so the callback goes away with the view; back presses
            // become a cancel-ride request.
            activity?.addBackPressedCallback(viewLifecycleOwner) {
                viewModel.onCancelRideClick()
            }
        }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        // Runs only on the first restore, so a recreated view does not start initialization again.
        viewModel.onInit()
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Observers are bound to the view lifecycle and re-attached each time the view is
        // restored; null values are skipped.
        viewModel.stateLiveData.observeNotNull(viewLifecycleOwner, ::bindState)
        viewModel.commands.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    private fun bindState(state: RefuelCardViewState) = with(viewBinding) {
        progressView.setVisible(state.isLoading)
        textView.text = state.cardNumber
    }

    private fun handleCommand(command: RefuelCardViewCommand) = when (command) {
        is RefuelCardViewCommand.ShowError ->
            errorScreenPlugin.showError(command.uiError, command.onActionClick)

        is RefuelCardViewCommand.ShowSeemsSomeoneTookCard ->
            showCardTakenDialog()
    }

    private fun showCardTakenDialog() {
        dialogScreenPlugin.showItems(
            DialogData.titledBlock(
                getString(R.string.e),
                getString(R.string.d),
                cancelAction = getString(R.string.refuel_card_cancel_ride_button),
            ),
            { clickData: ClickData ->
                clickData.dataId.runIfCancel {
                    viewModel.onCancelRideRetry()
                }
            }
        )
    }

    /**
     * The getter builds a new list on each access, always holding the same two lazily created
     * plugins.
     */
    override val plugins: List<ScreenPlugin> get() = listOf(
        dialogScreenPlugin,
        errorScreenPlugin
    )

    companion object {
        fun newInstance(): Fragment = RefuelCardFragment()
    }
}
