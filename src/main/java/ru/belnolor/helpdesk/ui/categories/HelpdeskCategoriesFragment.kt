/*
 * Shows a list of helpdesk groups and themes supplied by the view model, and forwards group
 * toggles, theme picks, search toolbar actions and back presses back to that view model. The list,
 * toolbar and back handling are wired in onBeforeViewRestore, observers are attached in
 * onViewRestore, and onInit is called only on the first restore. Each rendered state updates the
 * progress indicator, the toolbar search mode and the adapter items. One-off commands either
 * scroll the list to the top or show an error through the error plugin. Scroll requests go through
 * a main-looper handler whose pending callbacks are cleared when the view is destroyed.
 */
package ru.belnolor.helpdesk.ui.categories

import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import dev.androidbroadcast.vbpd.viewBinding

import org.koin.androidx.viewmodel.ext.android.viewModel

import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.helpdesk.R
import ru.belnolor.helpdesk.databinding.FragmentHelpdeskCategoriesBinding
import ru.belnolor.helpdesk.domain.entity.HelpdeskGroup
import ru.belnolor.helpdesk.domain.entity.HelpdeskTheme
import ru.belnolor.helpdesk.presentation.categories.HelpdeskCategoriesViewCommand
import ru.belnolor.helpdesk.presentation.categories.HelpdeskCategoriesViewModel
import ru.belnolor.helpdesk.presentation.categories.HelpdeskCategoriesViewState
import ru.belnolor.helpdesk.ui.categories.adapter.HelpdeskCategoriesDataAdapter
import ru.belnolor.helpdesk.ui.categories.decorator.HelpdeskCategoriesDecorator
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.plugins.ScreenPlugin

class HelpdeskCategoriesFragment : BaseFragment(R.layout.fragment_helpdesk_categories) {

    companion object {

        fun createFragment(): Fragment {
            return HelpdeskCategoriesFragment()
        }
    }

    private val viewBinding by viewBinding(FragmentHelpdeskCategoriesBinding::bind)
    private val viewModel by viewModel<HelpdeskCategoriesViewModel>()
    /**
     * Being a lazy property of the fragment, one adapter instance serves the fragment's lifetime
     * and is reattached to each newly created list in onBeforeViewRestore.
     */
    private val adapter by lazy { createAdapter() }
    private val errorPlugin by lazy { createErrorPlugin() }
    /**
     * Bound to the main looper so posted scrolls run on the UI thread; pending posts are dropped
     * in onDestroyView so they never reach a destroyed view.
     */
    private val handler by lazy { createHandler() }
    private val contentInsetPlugin by lazy { createContentInsetPlugin() }

    /**
     * The getter builds a new list on every read, but both entries are lazy, so the same two
     * plugin instances are returned each time.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf(errorPlugin, contentInsetPlugin)

    private fun createContentInsetPlugin() = ContentInsetScreenPlugin()
    private fun createAdapter() = HelpdeskCategoriesDataAdapter(::onGroupClick, ::onThemeClick)

    private fun onGroupClick(group: HelpdeskGroup) {
        viewModel.toggleGroup(group)
    }

    private fun onThemeClick(theme: HelpdeskTheme) {
        viewModel.onThemeSelected(theme)
    }

    private fun createErrorPlugin() = ErrorScreenPlugin { context }
    private fun createHandler() = Handler(Looper.getMainLooper())


    override fun onViewRestore() {
        super.onViewRestore()

        viewModel.stateLiveData.observeNotNull(viewLifecycleOwner, ::renderState)
        viewModel.commandEvent.observeNotNull(viewLifecycleOwner, ::handleViewCommand)
    }

    private fun renderState(state: HelpdeskCategoriesViewState) {
        viewBinding.progressView.setVisible(state.loading)
        viewBinding.toolbar.setSearchState(state.searchState)
        adapter.updateItems(state.uiItems)
    }

    private fun handleViewCommand(command: HelpdeskCategoriesViewCommand) {
        // Posting defers the scroll until the current main-thread message has finished, instead of
        // scrolling immediately inside the observer callback.
        when (command) {
            is HelpdeskCategoriesViewCommand.ScrollToStart -> handler.post { scrollListToTop() }
            is HelpdeskCategoriesViewCommand.ShowError -> errorPlugin.showError(command.error, command.onActionClick)
        }
    }

    private fun scrollListToTop() {
        viewBinding.categoriesList.scrollToPosition(0)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        viewBinding.run {
            super.onBeforeViewRestore()
            // Registered with the view lifecycle as owner, so the handler is tied to the current
            // view and not to the activity alone.
            activity?.addBackPressedCallback(viewLifecycleOwner, ::handleBackPress)

            // Only bottom insets are applied, so the list's top edge is left to the toolbar
            // layout.
            contentInsetPlugin.attachContentView(viewBinding.categoriesList).enableBottomInsetsOnly()

            categoriesList.run {
                layoutManager = LinearLayoutManager(context)
                adapter = this@HelpdeskCategoriesFragment.adapter

                // Both values are pixel sizes from dimension resources, passed to the decorator as
                // start and top spacing.
                val startMargin = dimenPx(R.dimen.margin_half)
                val topMargin = dimenPx(R.dimen.margin_eighth)
                addItemDecoration(HelpdeskCategoriesDecorator(startMargin, topMargin))

                setupDefaults()
            }

            toolbar.run {
                setOnRightIconClickListener(::onRightIconClick)
                setOnRightActionClickListener(::onRightActionClick)
                setOnSearchTextChangesListener(::onSearchTextChanged)
            }
        }
    }

    /**
     * Always returns true after notifying the view model, so the outcome of a back press is
     * decided by onBackPressed.
     */
    private fun handleBackPress(): Boolean {
        viewModel.onBackPressed()
        return true
    }

    private fun onRightIconClick(view: View) {
        viewModel.enableSearch()
    }

    private fun onRightActionClick(view: View) {
        viewModel.disableSearch()
    }

    private fun onSearchTextChanged(query: String) {
        viewModel.onQueryChanged(query)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A null token removes every pending callback and message on this handler, including any
        // scroll that has not run yet.
        handler.removeCallbacksAndMessages(null)
    }
}
