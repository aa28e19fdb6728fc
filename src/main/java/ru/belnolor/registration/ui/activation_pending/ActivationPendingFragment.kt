/*
 * Shows a list of items from the view model, a loader toggled by the view model's state, and an
 * error sheet when the view model sends an error command. The base-class hooks split the work:
 * configureViews sets up the list, subscribes ties state and commands to the view lifecycle, and
 * actions asks the view model to load. Item clicks and error retries go back to the view model.
 */
package ru.belnolor.registration.ui.activation_pending

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.utils.ContentInsetManager
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.subscribe
import ru.belnolor.registration.R
import ru.belnolor.registration.databinding.FragmentActivationPendingBinding
import ru.belnolor.registration.presentation.activation_pending.ActivationPendingViewCommand
import ru.belnolor.registration.presentation.activation_pending.ActivationPendingViewModel
import ru.belnolor.registration.ui.activation_pending.adapter.ActivationPendingAdapter
import ru.belnolor.util.android.extensions.enableAdditionalSpaceEnd
import ru.belnolor.util.android.extensions.setVisible

class ActivationPendingFragment :
    BaseFragment(R.layout.fragment_activation_pending) {

    companion object {
        fun newInstance(): Fragment = ActivationPendingFragment()
    }

    /**
     * The binding comes from the fragment's view, so it can be used only while that view exists.
     */
    private val viewBinding by viewBinding(FragmentActivationPendingBinding::bind)

    private val viewModel: ActivationPendingViewModel by lifecycleViewModel()

    /**
     * The RecyclerView is passed as a lambda, so it is not read while the manager is being built.
     */
    private val contentInsetManager by lazy {
        ContentInsetManager {
            viewBinding.recyclerView
        }
    }

    /**
     * Each item click goes to viewModel.onItemClicked.
     */
    private val dataAdapter by lazy { ActivationPendingAdapter(viewModel::onItemClicked) }

    /**
     * Context is passed as a lambda, so the fragment's current context is read at each use.
     */
    private val errorScreenPlugin by lazy {
        ErrorScreenPlugin(
            onClick = { viewModel.onRetryClicked() },
            dialogStyle = DialogStyle.Sheet,
            context = { context }
        )
    }

    /**
     * This initialiser reads errorScreenPlugin, so the lazy plugin is built when the fragment is
     * constructed.
     */
    private val plugins = listOf(errorScreenPlugin)

    override fun providePlugins(): List<ErrorScreenPlugin> = plugins

    override fun subscribes() {
        super.subscribes()

        // Each new state replaces the adapter's items and shows or hides the loader.
        viewModel.viewState.subscribe(viewLifecycleOwner) { state ->
            dataAdapter.setItems(state.uiItems)

            viewBinding.loader.setVisible(state.hasLoader)
        }

        viewModel.viewCommands.subscribe(viewLifecycleOwner) { command ->
            when (command) {
                is ActivationPendingViewCommand.ShowError -> {
                    with(errorScreenPlugin) {
                        showError(command.error, command.title)
                    }
                }
            }
        }
    }

    override fun actions() {
        super.actions()

        // Results of this load reach the screen through the subscriptions set up in subscribes.
        viewModel.loadData()
    }

    override fun configureViews() {
        super.configureViews()

        contentInsetManager.applyInsets(false, true)

        viewBinding.recyclerView.apply {
            adapter = dataAdapter
            layoutManager = LinearLayoutManager(context)
            enableAdditionalSpaceEnd()
        }
    }
}
