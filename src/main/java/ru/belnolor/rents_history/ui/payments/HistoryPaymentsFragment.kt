/*
 * Shows a paged list of rent payments inside a parent RentsHistoryRootFragment, driven by
 * HistoryPaymentsViewModel. State from the view model's flow goes to renderState, which queues
 * item updates on a main-looper handler but applies the scroll lock and loader visibility at once.
 * One-off commands from the view model open error screens through the error plugin. The recycler
 * view uses a lazily built adapter whose clicks and next-page requests go back to the view model,
 * and queued handler posts are dropped in onDestroyView.
 */
package ru.belnolor.rents_history.ui.payments

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBindingFragment
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.recycler.ScrollControlLinearLayoutManager
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeFlow
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.design_system.components.page_header_tabs.PageHeaderTabsScreenPlugin
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.databinding.FragmentHistoryPaymentsBinding
import ru.belnolor.rents_history.presentation.payments.HistoryPaymentsViewCommand
import ru.belnolor.rents_history.presentation.payments.HistoryPaymentsViewModel
import ru.belnolor.rents_history.presentation.payments.HistoryPaymentsViewState
import ru.belnolor.rents_history.ui.payments.adapter.HistoryPaymentAdapter
import ru.belnolor.rents_history.ui.root.RentsHistoryRootFragment
import ru.belnolor.util.android.extensions.disableItemAnimations
import ru.belnolor.util.android.extensions.setInsetsListener
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin

internal class HistoryPaymentsFragment : BaseFragment(
    layoutId = R.layout.fragment_history_payments
) {

    companion object {

        fun createFragment(): Fragment {
            return HistoryPaymentsFragment()
        }
    }

    private val viewBinding: FragmentHistoryPaymentsBinding by viewBindingFragment(FragmentHistoryPaymentsBinding::bind)

    private val viewModel: HistoryPaymentsViewModel by lifecycleViewModel()

    private val rootFragment: RentsHistoryRootFragment by lazy {
        requireRootFragment()
    }

    /**
     * Built on first access. Item clicks and the adapter's next-page requests go straight to the
     * view model.
     */
    private val dataAdapter: HistoryPaymentAdapter by lazy {
        HistoryPaymentAdapter(
            viewModel::onItemClick,
            viewModel::loadNextPage
        )
    }

    /**
     * Shared by the recycler view and renderState, which turns scrolling on or off from
     * state.scrollable.
     */
    private val layoutManager: ScrollControlLinearLayoutManager by lazy {
        createLayoutManager()
    }

    /**
     * Main-looper handler that defers item submission. Its queue is cleared in onDestroyView.
     */
    private val handler: Handler by lazy { createHandler() }

    override val plugins: List<ScreenPlugin>
        get() = screenPlugins

    private val pageHeaderTabsPlugin: PageHeaderTabsScreenPlugin by lazy {
        createPageHeaderTabsPlugin()
    }

    private val errorScreenPlugin: ErrorScreenPlugin by lazy {
        createErrorScreenPlugin()
    }

    /**
     * Must stay declared after both lazy delegates: building this list during construction reads
     * them, and an earlier position would read delegate fields that are not yet set. Reading
     * errorScreenPlugin here creates that plugin right away.
     */
    private val screenPlugins = mutableListOf<ScreenPlugin>(
        errorScreenPlugin,
        pageHeaderTabsPlugin
    )


    override fun onViewRestore() {
        super.onViewRestore()

        viewModel.stateFlow.observeFlow(viewLifecycleOwner) { state -> renderState(state) }
        viewModel.events.observeNotNull(viewLifecycleOwner) { command -> handleCommand(command) }
    }

    private fun renderState(state: HistoryPaymentsViewState) {
        // Item submission runs on a later main-thread pass, so the scroll lock and loader changes
        // below take effect before the list content changes.
        handler.post {
            submitStateItems(state)
        }
        layoutManager.setScrollable(state.scrollable)

        viewBinding.loaderView.setVisible(state.lockLoader)
    }

    private fun submitStateItems(state: HistoryPaymentsViewState) {
        dataAdapter.updateItems(state.uiItems)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()

        viewModel.onInit()
    }


    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        viewBinding.recyclerView.apply {
            layoutManager = this@HistoryPaymentsFragment.layoutManager
            adapter = dataAdapter
            overScrollMode = View.OVER_SCROLL_NEVER
            disableItemAnimations()

            // Each inset update replaces the bottom padding. For example, a 48 px bottom inset
            // gives 48 px of padding.
            setInsetsListener { insets ->
                applyBottomInset(this, insets)
            }
        }
    }

    private fun applyBottomInset(view: RecyclerView, insets: Insets) {
        view.updatePadding(
            bottom = insets.bottom
        )
    }

    private fun handleCommand(command: HistoryPaymentsViewCommand) {
        when (command) {
            is HistoryPaymentsViewCommand.ShowError -> errorScreenPlugin.showError(
                uiError = command.uiError,
                onActionClick = command.onActionClick
            )
        }
    }

    private fun createLayoutManager(): ScrollControlLinearLayoutManager {
        return ScrollControlLinearLayoutManager(requireContext())
    }

    override fun onDestroyView() {
        super<BaseFragment>.onDestroyView()

        // Drops queued submitStateItems posts, so none reach the adapter after the view is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    private fun createHandler(): Handler {
        return Handler(Looper.getMainLooper())
    }

    private fun requireRootFragment(): RentsHistoryRootFragment {
        // Throws if there is no parent fragment or it is not a RentsHistoryRootFragment. Through
        // the rootFragment lazy, this runs only when the header plugin first asks for the tabs
        // view.
        return parentFragment as RentsHistoryRootFragment
    }

    private fun createErrorScreenPlugin(): ErrorScreenPlugin {
        // The context is read each time the plugin asks for it, and it is null while the fragment
        // is detached.
        return ErrorScreenPlugin(
            style = DialogStyle.Sheet,
            contextProvider = { this.context }
        )
    }

    private fun createPageHeaderTabsPlugin(): PageHeaderTabsScreenPlugin {
        // Both lambdas put off reading the root fragment's tabs and the binding's recycler view
        // until the plugin calls them.
        return PageHeaderTabsScreenPlugin(
            getTabsView = {
                rootFragment.tabs
            },
            getListView = {
                viewBinding.recyclerView
            }
        )
    }
}
