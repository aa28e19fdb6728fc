/*
 * Shows the payment details of a past rental by rendering the view model's state into a list, a
 * page header and a panel of action buttons, with errors shown as a sheet dialog. newInstance
 * stores the start params in the arguments bundle, and getStartParams reads them back to build the
 * view model through Koin. onBeforeViewRestore wires the views and their click listeners,
 * onViewRestore observes state and commands, and onFirstViewRestore calls onInit. The main-thread
 * handler and the layout manager are released in onDestroyView.
 */
package ru.belnolor.rents_history.ui.payment_details

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBindingFragment
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.recycler.ScrollControlLinearLayoutManager
import ru.belnolor.components.view.actions_group.ActionsView
import ru.belnolor.components.view.actions_group.ListActionsView
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.observeFlow
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.databinding.FragmentPaymentDetailsNewBinding
import ru.belnolor.rents_history.presentation.payment_details.HistoryPaymentDetailsViewCommand
import ru.belnolor.rents_history.presentation.payment_details.HistoryPaymentDetailsViewModel
import ru.belnolor.rents_history.ui.payment_details.adapter.HistoryPaymentDetailsAdapter
import ru.belnolor.rents_history_api.navigation.PaymentDetailsStartParams
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin

internal class HistoryPaymentDetailsFragment : BaseFragment(R.layout.fragment_payment_details_new) {

    /**
     * The start params are passed as Koin parameters, so the arguments set by newInstance must be
     * present when the view model is first read.
     */
    private val viewModel: HistoryPaymentDetailsViewModel by lifecycleViewModel {
        parametersOf(getStartParams())
    }

    private val viewBinding: FragmentPaymentDetailsNewBinding by viewBindingFragment(FragmentPaymentDetailsNewBinding::bind)
    /**
     * List item clicks and action button clicks both go to viewModel.onItemClick.
     */
    private val dataAdapter by lazy { HistoryPaymentDetailsAdapter(viewModel::onItemClick) }
    /**
     * Kept as a field so the state observer can switch scrolling on or off; the same instance is
     * set on each new RecyclerView and removed from it in onDestroyView.
     */
    private val layoutManager by lazy { ScrollControlLinearLayoutManager(requireContext()) }
    /**
     * Created once per fragment and kept across view recreation, which is why the container code
     * below detaches it from any earlier parent.
     */
    private val actionsView: ActionsView by lazy { ListActionsView(requireContext()) }
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    private val errorPlugin by lazy {
        ErrorScreenPlugin(
            onDismiss = { viewModel.onErrorBackClick() },
            style = DialogStyle.Sheet,
            contextProvider = { context }
        )
    }

    private val recyclerInsetPlugin by lazy { ContentInsetScreenPlugin() }
    private val actionsInsetPlugin by lazy { ContentInsetScreenPlugin() }
    /**
     * Reading the three plugins here creates them when the fragment is constructed, so their lazy
     * wrappers defer nothing; errorPlugin's lambdas touch viewModel and context only when invoked.
     */
    override val plugins: List<ScreenPlugin> = listOf(
        errorPlugin,
        recyclerInsetPlugin,
        actionsInsetPlugin,
    )

    override fun onViewRestore() {
        super.onViewRestore()

        viewModel.viewState.observeFlow(viewLifecycleOwner) { state ->
            // Adapter items are updated on the next main looper pass
            handler.post {
                dataAdapter.updateItems(state.uiItems)
            }
            layoutManager.setScrollDirections(state.isEnabledScrollable, false)
            viewBinding.pageHeader.setData(state.pageHeaderData)
            actionsView.submitItems(state.buttonsUiData)
            // The whole button panel is hidden when there are no buttons, for example when
            // buttonsUiData is empty.
            viewBinding.frameLayout.setVisible(state.buttonsUiData.isNotEmpty())
            viewBinding.loaderView.setVisible(state.isEnabledLockLoader)
        }

        // ShowError is the only command handled, and it forwards the error and its action callback
        // to the sheet plugin.
        viewModel.commands.observeFlow(viewLifecycleOwner) { command ->
            when (command) {
                is HistoryPaymentDetailsViewCommand.ShowError -> {
                    errorPlugin.showError(command.uiError, command.onActionClick)
                }
            }
        }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        with(recyclerInsetPlugin.attachContentView(viewBinding.recyclerView)) {
            enableBottomInsetsOnly()
        }
        with(actionsInsetPlugin.attachContentView(viewBinding.frameLayout)) {
            enableBottomInsetsOnly()
        }
        with(viewBinding.recyclerView) {
            // The qualified this is required because inside with(recyclerView) a bare
            // layoutManager would refer to the RecyclerView's own property.
            layoutManager = this@HistoryPaymentDetailsFragment.layoutManager
            adapter = dataAdapter
            overScrollMode = View.OVER_SCROLL_NEVER
            setupDefaults()
        }
        viewBinding.pageHeader.setLeftChipClickListener {
            viewModel.onPayClick()
        }

        actionsView.setOnActionClickListener { pauseData ->
            viewModel.onItemClick(pauseData)
        }

        with(viewBinding.frameLayout) {
            // This runs on every view restore, and the same actionsView instance is reused;
            // clearing first and detaching it from the previous view's container keep it from
            // being added twice, since a view can have only one parent.
            removeAllViews()
            (actionsView.parent as? ViewGroup)?.removeView(actionsView)
            addView(actionsView)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Passing null removes every pending callback, so a posted updateItems cannot run after
        // the view is destroyed.
        handler.removeCallbacksAndMessages(null)
        // Detaches the fragment-held layout manager, which outlives the view, from the destroyed
        // RecyclerView.
        viewBinding.recyclerView.layoutManager = null
    }

    companion object {

        /**
         * The params travel in the arguments bundle, so they are still available when the fragment
         * is recreated from saved state.
         */
        fun newInstance(params: PaymentDetailsStartParams): Fragment = HistoryPaymentDetailsFragment().apply {
            arguments = params.toBundle()
        }
    }
}
