/*
 * Shows filter pages as a tabbed ViewPager in a bottom sheet, with a view model created from
 * FilterStartParams in the arguments. Each view state fills both the pager and tab adapters from
 * the same page list, and also sets the title action and whether apply is enabled. Commands from
 * the view model close the sheet, show a modal dialog or select a tab. User input flows back to
 * the view model: model clicks inside pages, the title action toggling select-all, apply, and the
 * reset button, which calls onClose.
 */
package ru.belnolor.search.ui.filter

import dev.androidbroadcast.vbpd.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseSheetFragment
import ru.belnolor.core.navigation.getParams
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.search.R
import ru.belnolor.search.databinding.FragmentFilterBinding
import ru.belnolor.search.navigation.params.FilterStartParams
import ru.belnolor.search.presentation.filter.FilterViewCommand
import ru.belnolor.search.presentation.filter.FilterViewModel
import ru.belnolor.search.presentation.filter.FilterViewState
import ru.belnolor.search.ui.filter.adapter.FilterPagerAdapter
import ru.belnolor.search.ui.filter.adapter.FilterTabsAdapter
import ru.belnolor.util.android.extensions.observeStatusBarInsets

class FilterFragment : BaseSheetFragment(R.layout.a) {

    private val viewBinding: FragmentFilterBinding by viewBinding(FragmentFilterBinding::bind, R.id.q)
    /**
     * The parameters lambda runs when the view model is created, so the params are read from the
     * arguments at that moment.
     */
    private val viewModel by viewModel<FilterViewModel> { createParamsHolder() }

    private val binding get() = viewBinding
    override val isScrimEnabled: Boolean get() = false

    private val pagerAdapter by lazy { createPagerAdapter() }

    private val dialogPlugin by lazy { createDialogPlugin() }

    /**
     * Lazy creation means every read of plugins returns the same dialog plugin instance.
     */
    override val plugins get() = listOf(dialogPlugin)
    private val tabsAdapter by lazy { createTabsAdapter() }
    /**
     * Read through the binding on each access, so it is only usable while the view exists.
     */
    private val tabLayout get() = binding.tabLayout

    override fun onViewRestore() {
        super.onViewRestore()
        with(viewModel) {
            // Both observers use viewLifecycleOwner, so they are detached when the view is
            // destroyed and attached again for the new view.
            viewState.observeNotNull(viewLifecycleOwner) { bindState(it) }
            commands.observeNotNull(viewLifecycleOwner) { handleCommand(it) }
        }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        with(binding) {
            contentLayout.observeStatusBarInsets { applyTopInset(it.top) }
            tabLayout.setupWithViewPager(viewPager)
            viewPager.adapter = pagerAdapter
            titleView.setActionClickListener { viewModel.toggleSelectAll() }
            applyAction.setThrottledClickListener { viewModel.onApply() }
            resetAction.setThrottledClickListener { viewModel.onClose() }
        }
    }

    private fun bindState(state: FilterViewState) {
        with(binding) {
            // Pages and tabs get the same list, so tab positions match pager pages.
            pagerAdapter.setData(state.pagesUiItems)
            tabsAdapter.bindTabs(state.pagesUiItems)
            titleView.action = state.action
            applyAction.isEnabled = state.saveEnabled
        }
    }

    /**
     * Because the when is an expression without an else branch, adding a FilterViewCommand type
     * requires a new branch here.
     */
    private fun handleCommand(command: FilterViewCommand) = when (command) {
        is FilterViewCommand.Close -> {
            // Closing goes through the back dispatcher, so it takes the same path as a system back
            // press.
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        is FilterViewCommand.ShowDialog -> {
            dialogPlugin.showItems(
                data = command.uiData,
                clickAction = command.clickAction
            )
        }
        is FilterViewCommand.SelectPage -> {
            // An index outside the tab range makes getTabAt return null, so nothing is selected.
            // For example, index 4 with 3 tabs does nothing.
            tabLayout.getTabAt(command.index)?.select()
        }
    }

    // Keeps the content below the top system inset
    private fun applyTopInset(insetTop: Int) {
        // Left, right and bottom padding are set to zero, and only the top follows the inset.
        binding.contentLayout.setPadding(0, insetTop, 0, 0)
    }

    /**
     * The tab layout is passed as a lambda, so it is read from the current binding when the
     * adapter uses it.
     */
    private fun createTabsAdapter() = FilterTabsAdapter { tabLayout }

    private fun createPagerAdapter() = FilterPagerAdapter(
        onModelClick = viewModel::onModelClicked
    )

    private fun createDialogPlugin() = DialogScreenPlugin(
        contextProvider = { context },
        style = DialogStyle.Modal,
        cancelable = false
    )

    /**
     * Reads the FilterStartParams that newInstance stored in the arguments.
     */
    private fun createParamsHolder() = parametersOf(getParams<FilterStartParams>())

    companion object {
        fun newInstance(params: FilterStartParams) = FilterFragment().apply {
            arguments = params.toBundle()
        }
    }
}
