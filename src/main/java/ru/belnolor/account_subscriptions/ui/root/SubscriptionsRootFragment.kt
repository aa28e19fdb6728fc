/*
 * Drives a subscriptions screen: the view model supplies a state that is drawn into a header, a
 * list, a group of action buttons and loading and lock overlays. Item clicks, action clicks,
 * system back presses and the header's right chip are all forwarded to the view model, and
 * ShowError commands open a sheet-style error dialog. Views are wired in onBeforeViewRestore,
 * observers in onViewRestore, and onFirstViewRestore calls onInit. Two inset plugins pad the list
 * and the action container at the bottom, while the header takes the top inset.
 */
package ru.belnolor.account_subscriptions.ui.root

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.account_subscriptions.R
import ru.belnolor.account_subscriptions.databinding.FragmentHostSubscriptionsBinding
import ru.belnolor.account_subscriptions.presentation.root.SubscriptionsRootViewCommand
import ru.belnolor.account_subscriptions.presentation.root.SubscriptionsRootViewModel
import ru.belnolor.account_subscriptions.presentation.root.SubscriptionsRootViewState
import ru.belnolor.account_subscriptions.ui.root.adapter.SubscriptionsRootAdapter
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.view.actions_group.ListActionsView
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.observeFlow
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.setInsetsListener
import ru.belnolor.util.android.extensions.disableOverScroll
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel

class SubscriptionsRootFragment : BaseFragment(R.layout.fragment_host_subscriptions) {

    companion object {

        fun createFragment(): Fragment = SubscriptionsRootFragment()
    }

    private val viewModel: SubscriptionsRootViewModel by lifecycleViewModel()
    private val viewBinding: FragmentHostSubscriptionsBinding by viewBinding(FragmentHostSubscriptionsBinding::bind)

    private val errorPlugin by lazy {
        // The lambda reads the fragment's nullable context each time it is called, not once at
        // creation.
        ErrorScreenPlugin(style = DialogStyle.Sheet) { context }
    }
    private val actionsView by lazy {
        // This view belongs to the fragment instance, not to one view hierarchy, so it outlives
        // view recreation.
        ListActionsView(requireContext())
    }

    private val dataAdapter by lazy {
        // One adapter per fragment, reused after view recreation; item clicks go to the same
        // onClick as the action buttons.
        SubscriptionsRootAdapter(viewModel::onClick)
    }

    private val listPlugin by lazy {
        ContentInsetScreenPlugin()
    }

    private val actionsPlugin by lazy {
        ContentInsetScreenPlugin()
    }

    /**
     * Reading the lazy plugins here creates all three while the fragment is constructed.
     */
    override val plugins: List<ScreenPlugin> = listOf(
        errorPlugin,
        listPlugin,
        actionsPlugin,
    )

    override fun onViewRestore() {
        super.onViewRestore()
        // Both observers are bound to the view lifecycle, so they end with the view.
        viewModel.viewState.observeNotNull(viewLifecycleOwner, ::render)
        viewModel.commands.observeFlow(viewLifecycleOwner, ::handleCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        setupRecycler()
        setupActionsView()
        setupClickListeners()
    }

    private fun render(state: SubscriptionsRootViewState) {
        with(viewBinding) {
            headerView.setData(state.pageHeaderData)

            dataAdapter.updateItems(state.uiItems)
            actionsView.submitItems(state.buttonsUiData)

            // An empty button list hides the whole container, e.g. zero buttons gives no bottom
            // bar.
            actionsContainer.setVisible(state.buttonsUiData.isNotEmpty())
            loadingView.setVisible(state.isDataLoading)
            lockView.setVisible(state.isScreenLocked)
        }
    }

    private fun setupClickListeners() {
        // If the fragment has no activity, no callback is registered; returning true stops default
        // back handling.
        activity?.addBackPressedCallback(viewLifecycleOwner) {
            viewModel.onBackPressed()
            // the back press is always consumed here
            true
        }

        // The header chip and system back lead to the same view model call.
        viewBinding.headerView.setRightChipClickListener {
            viewModel.onBackPressed()
        }
    }

    private fun setupActionsView() {
        actionsPlugin.attachContentView(viewBinding.actionsContainer)
            .enableBottomInsetsOnly()

        actionsView.setOnActionClickListener(viewModel::onClick)
        viewBinding.actionsContainer.apply {
            // The reused actionsView may still sit in an earlier container, and adding a view that
            // already has a parent throws, so it is detached first.
            removeAllViews()
            (actionsView.parent as? ViewGroup)?.removeView(actionsView)
            addView(actionsView)
        }
    }

    private fun setupRecycler() = with(viewBinding) {
        listPlugin.attachContentView(viewBinding.recyclerView)
            .enableBottomInsetsOnly()

        recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = dataAdapter
            overScrollMode = View.OVER_SCROLL_NEVER
            disableOverScroll()

            // The top inset goes to the header instead of the list, keeping header content below
            // the status bar.
            setInsetsListener { insets ->
                applyTopInset(insets.top)
            }
        }
    }

    private fun applyTopInset(statusBarHeight: Int) {
        viewBinding.headerView.setTopInsets(statusBarHeight)
    }

    private fun handleCommand(command: SubscriptionsRootViewCommand) {
        when (command) {
            is SubscriptionsRootViewCommand.ShowError -> errorPlugin.showError(
                uiError = command.uiError,
                onActionOkClick = command.onActionOkClick,
                dismissAction = command.dismissAction
            )
        }
    }
}
