/*
 * Hosts the terms-of-service screen, driven by TermsOfServiceViewModel. Before each view restore,
 * the recycler gets its layout manager, adapter, item spacing and bottom-only insets. After that,
 * state and one-off commands from the view model are observed, and only on the first restore is
 * onInit called. Each state toggles the progress view and replaces the list items. ShowError
 * commands go to the error plugin with their action callback.
 */
package ru.belnolor.info.ui.terms

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import dev.androidbroadcast.vbpd.viewBinding

import org.koin.androidx.viewmodel.ext.android.viewModel

import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.info.R
import ru.belnolor.info.databinding.FragmentTermsOfServiceBinding
import ru.belnolor.info.presentation.base.terms.TermsOfServiceViewCommand
import ru.belnolor.info.presentation.base.terms.TermsOfServiceViewModel
import ru.belnolor.info.presentation.base.terms.TermsOfServiceViewState
import ru.belnolor.info.ui.terms.adapter.TermsOfServiceAdapter
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin

class TermsOfServiceFragment : BaseFragment(R.layout.fragment_terms_of_service) {

    companion object {
        fun newInstance(): Fragment = TermsOfServiceFragment()
    }

    private val viewBinding by viewBinding(FragmentTermsOfServiceBinding::bind)
    private val viewModel by viewModel<TermsOfServiceViewModel>()

    /**
     * Lazy, so one adapter lives as long as the fragment and is reattached to each new view. Row
     * taps go straight to viewModel.onItemClick.
     */
    private val dataAdapter by lazy { TermsOfServiceAdapter(viewModel::onItemClick) }

    private val errorPlugin by lazy {
        // The context is read through a lambda each time the plugin needs it, so it reflects the
        // fragment's current attachment and may be null.
        ErrorScreenPlugin(contextProvider = { context })
    }

    private val contentInsetPlugin by lazy { ContentInsetScreenPlugin() }

    /**
     * A new list is built on each read, but both entries are lazy, so the same plugin instances
     * are always returned.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf(errorPlugin, contentInsetPlugin)

    override fun onViewRestore() {
        super.onViewRestore()
        // Bound to viewLifecycleOwner, so both observers go away with the view and are added again
        // on the next restore.
        viewModel.getStateLiveData().observeNotNull(viewLifecycleOwner, ::renderState)
        viewModel.getEventLiveData().observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        contentInsetPlugin
            .attachContentView(viewBinding.recyclerView)
            .enableBottomInsetsOnly()
        viewBinding.recyclerView.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = dataAdapter
            it.addItemDecoration(ItemSpacingDecorator(it.dimenPx(R.dimen.item_spacing)))
        }
    }

    private fun renderState(state: TermsOfServiceViewState) {
        viewBinding.progressView.setVisible(state.loading)
        dataAdapter.updateItems(state.uiItems)
    }

    private fun handleCommand(command: TermsOfServiceViewCommand) =
        when (command) {
            is TermsOfServiceViewCommand.ShowError ->
                errorPlugin.showError(command.uiError, onActionClick = command.onActionClick)
        }
}
