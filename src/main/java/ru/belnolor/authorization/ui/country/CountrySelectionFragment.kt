/*
 * A screen listing countries to choose from, built on BaseFragment's view-restore hooks.
 * onBeforeViewRestore wires the toolbar, the RecyclerView and the bottom insets.
 * onFirstViewRestore asks the view model to initialize, and onViewRestore subscribes to its state
 * and commands. Country taps and back clicks go to the view model. State updates toggle the
 * progress view and replace the list items, and commands show errors in a sheet-style dialog.
 */
package ru.belnolor.authorization.ui.country

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.authorization.R
import ru.belnolor.authorization.databinding.FragmentRegionSelectionBinding
import ru.belnolor.authorization.presentation.country.CountrySelectionViewCommand
import ru.belnolor.authorization.presentation.country.CountrySelectionViewModel
import ru.belnolor.authorization.presentation.country.CountrySelectionViewState
import ru.belnolor.authorization.ui.country.adapter.CountriesAdapter
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin

internal class CountrySelectionFragment : BaseFragment(R.layout.fragment_region_selection) {

    companion object {

        fun newInstance(): Fragment {
            return CountrySelectionFragment()
        }
    }

    private val viewBinding: FragmentRegionSelectionBinding by viewBinding(FragmentRegionSelectionBinding::bind)

    /**
     * Lazy, so the plugins getter returns the same plugin instances on every access.
     */
    private val errorPlugin by lazy { createErrorPlugin() }
    private val viewModel by lifecycleViewModel<CountrySelectionViewModel>()
    /**
     * Created once and reattached to each new RecyclerView; item clicks go straight to
     * onCountrySelected.
     */
    private val adapter by lazy { createAdapter() }
    private val contentInsetPlugin by lazy { createContentInsetPlugin() }

    /**
     * Builds a new list on each access, but it always holds the same two lazily created plugins.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf(
            errorPlugin,
            contentInsetPlugin
        )

    private fun createAdapter(): CountriesAdapter {
        return CountriesAdapter(clickAction = viewModel::onCountrySelected)
    }

    private fun createContentInsetPlugin(): ContentInsetScreenPlugin {
        return ContentInsetScreenPlugin()
    }

    private fun createErrorPlugin(): ErrorScreenPlugin {
        // The context is passed as a function reference, so it is read when needed and is null
        // while the fragment is detached.
        return ErrorScreenPlugin(
            style = DialogStyle.Sheet,
            contextProvider = ::getFragmentContext
        )
    }

    override fun onBeforeViewRestore() {
        val binding = viewBinding
        super.onBeforeViewRestore()

        // Only the bottom inset is applied, as padding for the list content.
        contentInsetPlugin
            .attachContentView(viewBinding.recyclerView)
            .enableBottomInsetsOnly()

        binding.toolbar.setOnLeftIconClickListener {
            viewModel.onBackClick()
        }

        // Runs on every view setup because each recreated view has a new RecyclerView that needs
        // the adapter and a layout manager.
        with(binding) {
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
        }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onViewRestore() {
        val binding = viewBinding
        super.onViewRestore()

        // Observers are bound to viewLifecycleOwner, so they are removed with the view and
        // re-registering on recreation does not stack duplicates.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            renderState(binding, state)
        }
        viewModel.commands.observe(viewLifecycleOwner) { command ->
            handleCommand(command)
        }
    }

    private fun renderState(
        binding: FragmentRegionSelectionBinding,
        state: CountrySelectionViewState,
    ) {
        with(binding) {
            progressView.setVisible(state.isLoading)
            // The whole item list is handed to the adapter on every state emission.
            adapter.updateItems(state.uiItems)
        }
    }

    private fun handleCommand(command: CountrySelectionViewCommand) {
        // ShowError is the only command handled; it forwards the error and its action callback to
        // the error plugin.
        return when (command) {
            is CountrySelectionViewCommand.ShowError -> {
                errorPlugin.showError(
                    uiError = command.error,
                    onActionClick = command.onActionClick,
                )
            }
        }
    }

    /**
     * Returns null when the fragment is not attached to a context.
     */
    private fun getFragmentContext(): Context? {
        return context
    }
}
