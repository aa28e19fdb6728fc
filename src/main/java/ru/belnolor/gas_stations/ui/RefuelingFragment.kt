/*
 * Shows a refueling in progress: fuel type, card pin and fuel amount, plus three buttons whose
 * clicks go to the view model. onBeforeViewRestore wires the listeners, the insets, the map
 * padding and the back press. onFirstViewRestore starts the view model with onInit. onViewRestore
 * subscribes to persistent state and to one-shot commands. State toggles the progress view and
 * fills the texts. Commands open item lists in the non-cancelable modal dialog plugin, or an error
 * in the sheet-style error plugin.
 */
package ru.belnolor.gas_stations.ui

import androidx.core.view.doOnLayout
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.gas_stations.R
import ru.belnolor.gas_stations.databinding.FragmentRefuelingBinding
import ru.belnolor.gas_stations.presentation.refueling.RefuelingViewCommand
import ru.belnolor.gas_stations.presentation.refueling.RefuelingViewModel
import ru.belnolor.gas_stations.presentation.refueling.RefuelingViewState
import ru.belnolor.gas_stations.presentation.refueling.data.RefuelingDialogData
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.applyWindowInsets
import ru.belnolor.util.android.extensions.systemBarsInsets
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class RefuelingFragment : BaseFragment(R.layout.fragment_refueling) {

    /**
     * Created lazily on first use. It is the only plugin returned by plugins.
     */
    private val dialogPlugin by lazy {
        DialogScreenPlugin(
            { context },
            DialogStyle.Modal,
            cancelable = false
        )
    }

    /**
     * Used only for ShowError commands and not included in plugins.
     */
    private val errorPlugin by lazy {
        ErrorScreenPlugin(
            contextProvider = { context },
            style = DialogStyle.Sheet
        )
    }

    private val viewBinding: FragmentRefuelingBinding by viewBinding(FragmentRefuelingBinding::bind)

    // The view model is registered as an observer of the fragment lifecycle on first access
    private val viewModel: RefuelingViewModel by lazy {
        viewModel<RefuelingViewModel>().value.also { lifecycle.addObserver(it) }
    }

    /**
     * Builds a new one-element list on every read.
     */
    override val plugins: List<DialogScreenPlugin>
        get() = listOf(dialogPlugin)

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        with(viewBinding) {
            firstButton.setThrottledClickListener { viewModel.onCloseForWaitingClick() }
            secondButton.setThrottledClickListener { viewModel.onFinishRefuelClick() }
            // The cancel button goes the same way as a back press.
            thirdButton.setThrottledClickListener { viewModel.onCancelRefuelClick() }

            // Bottom padding tracks the system bar inset so the buttons stay above the navigation
            // bar.
            constraintLayout.applyWindowInsets { updatePadding(bottom = it.systemBarsInsets().bottom) }
            // doOnLayout fires once, after the next layout or at once if already laid out. Later
            // height changes are not reported. For example, a 400 px panel calls
            // setMapPadding(400).
            constraintLayout.doOnLayout {
                viewModel.setMapPadding(it.height)
            }

            activity?.addBackPressedCallback(viewLifecycleOwner) {
                // Back press is always consumed here
                viewModel.onCancelRefuelClick()
            }
        }

    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Both observers are tied to viewLifecycleOwner, so LiveData drops them when the view is
        // destroyed and they are added again on the next restore.
        viewModel.stateLiveData.observeNotNull(viewLifecycleOwner, ::handleState)
        viewModel.singleLiveEvent.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    private fun handleState(state: RefuelingViewState) {
        viewBinding.progressView.setVisible(state.isLoading)
        // A null item leaves the previously bound texts unchanged, so a loading state without an
        // item keeps the old values on screen.
        state.refuelingUiItem?.let(::bindItem)
    }

    /**
     * The when covers three command types. Two of them open the same dialog plugin.
     */
    private fun handleCommand(command: RefuelingViewCommand) {
        when (command) {
            is RefuelingViewCommand.ShowErrorWithReasons -> showItemsDialog(
                command.items,
                command.clickAction
            )
            is RefuelingViewCommand.ShowDialog -> showDialog(command.dialogData)
            is RefuelingViewCommand.ShowError -> errorPlugin.showError(command.uiError, command.onActionClick)
        }
    }

    /**
     * Unpacks RefuelingDialogData and opens it the same way as showItemsDialog.
     */
    private fun showDialog(dialogData: RefuelingDialogData) {
        dialogPlugin.showItems(
            dialogData.data,
            dialogData.clickAction
        )
    }

    private fun showItemsDialog(items: List<UiData>, clickAction: (ClickData) -> Unit) {
        dialogPlugin.showItems(
            items,
            clickAction
        )
    }

    private fun bindItem(model: RefuelingViewState.RefuelingUiItem) {
        with(viewBinding) {
            firstText.text = model.petrolType
            secondText.text = model.cardPin

            val petrolAmount = model.petrolAmount
            // getQuantityText picks the plural form for the amount. That form is then used as a
            // format string filled with the same number. For example, amount 21 selects the form
            // for 21, and format inserts 21.
            val petrolText = resources
                .getQuantityText(R.plurals.petrol_amount, petrolAmount).toString()

            thirdText.text = petrolText.format(petrolAmount)
            // The label switches on isParked, while the button's click always calls
            // onCloseForWaitingClick.
            firstButton.text = getString(
                if (model.isParked) R.string.refueling_button_parked else R.string.refueling_button_not_parked
            )
        }
    }

    companion object {

        /**
         * Takes no arguments, so the fragment needs no bundle to start.
         */
        fun newInstance(): Fragment {
            return RefuelingFragment()
        }
    }
}
