/*
 * Hosts the activation-pending screen. It observes the view model's state and one-off commands,
 * renders the state into a recycler list and a loader, and sends item clicks back to the view
 * model. Errors arrive as commands and are shown as a sheet through the error screen plugin.
 * Helper objects are lazy, so each one is built on first use.
 */
package ru.belnolor.registration.ui.activation_pending.old

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.utils.ContentInsetManager
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.observeData
import ru.belnolor.registration.R
import ru.belnolor.registration.databinding.FragmentActivationPendingBinding
import ru.belnolor.registration.presentation.activation_pending.ActivationPendingViewCommand
import ru.belnolor.registration.presentation.activation_pending.old.ActivationPendingViewModel
import ru.belnolor.registration.presentation.activation_pending.old.ActivationPendingViewState
import ru.belnolor.registration.ui.activation_pending.adapter.ActivationPendingAdapter
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.extensions.setVisible

class ActivationPendingFragment : BaseFragment(R.layout.fragment_activation_pending) {

    private val viewBinding by viewBinding(FragmentActivationPendingBinding::bind)

    // Resolved through Koin and registered as an observer of the fragment lifecycle
    private val viewModel: ActivationPendingViewModel by lazy {
        val model = viewModel<ActivationPendingViewModel>().value
        lifecycle.addObserver(model)
        model
    }

    private val dataAdapter by lazy { createDataAdapter() }

    private val contentInsetManager by lazy { createContentInsetManager() }

    private val errorScreenPlugin by lazy { createErrorScreenPlugin() }

    /**
     * Property initializers run in declaration order, so this forces the errorScreenPlugin lazy
     * while the fragment is being constructed.
     */
    override val plugins = listOf(errorScreenPlugin)

    /**
     * The lambda delays reading viewBinding until the manager asks for the view.
     */
    private fun createContentInsetManager() = ContentInsetManager { viewBinding.recyclerView }

    private fun createDataAdapter() = ActivationPendingAdapter(viewModel::onItemClicked)

    private fun createErrorScreenPlugin() = ErrorScreenPlugin(
        ::retryLoad, DialogStyle.Sheet, getHostContext = ::getHostContext
    )

    private fun retryLoad() {
        viewModel.onUpClick()
    }

    /**
     * Fragment.context is null while the fragment is not attached, so the plugin receives a
     * nullable context.
     */
    private fun getHostContext() = context

    override fun observeViewModel() {
        super.observeViewModel()
        // These are observed with viewLifecycleOwner rather than the fragment, which ties updates
        // to the current view.
        viewModel.viewStateLiveData.observeData(viewLifecycleOwner, ::applyViewState)
        viewModel.commandEvent.observeData(viewLifecycleOwner, ::handleCommand)
    }

    override fun initData() {
        super.initData()
        viewModel.onInit()
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        contentInsetManager.applyContentInsets(false, true)
        viewBinding.recyclerView.apply {
            adapter = dataAdapter
            layoutManager = LinearLayoutManager(context)
            setupDefaults()
        }
    }

    private fun applyViewState(viewState: ActivationPendingViewState) {
        // Every state replaces the whole item list, and the loader is toggled from hasLoader.
        dataAdapter.submitList(viewState.uiItems)
        viewBinding.loader.setVisible(viewState.hasLoader)
    }

    private fun handleCommand(command: ActivationPendingViewCommand) {
        when (command) {
            is ActivationPendingViewCommand.ShowError -> errorScreenPlugin.showError(
                command.title,
                command.message,
                onRetry = command.onRetry
            )
        }
    }

    companion object {
        fun newInstance(): Fragment = ActivationPendingFragment()
    }
}
