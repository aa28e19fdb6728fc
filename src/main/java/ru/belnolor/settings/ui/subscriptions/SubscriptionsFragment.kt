/*
 * Shows a list of subscription options with a progress indicator and passes item clicks to
 * SubscriptionsViewModel. The first view restore asks the view model to initialize. Each
 * onBeforeViewRestore configures the list and subscribes to the state and command streams through
 * the view lifecycle owner. State updates switch between the progress view and the list and push
 * items into the adapter. Commands either show an error through the error plugin or leave the
 * screen via back navigation.
 */
package ru.belnolor.settings.ui.subscriptions

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBindingFragment
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.settings.R
import ru.belnolor.settings.databinding.FragmentSubscriptionsBinding
import ru.belnolor.settings.presentation.subscriptions.SubscriptionsViewCommand
import ru.belnolor.settings.presentation.subscriptions.SubscriptionsViewModel
import ru.belnolor.settings.presentation.subscriptions.SubscriptionsViewState
import ru.belnolor.settings.ui.subscriptions.adapters.SubscriptionsAdapter
import ru.belnolor.settings.ui.subscriptions.decorator.SubscriptionsDividerDecorator
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.setGone
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin

/** Фрагмент управления подписками. */
class SubscriptionsFragment : BaseFragment(R.layout.b) {

    companion object {

        /** @return Новый экземпляр фрагмента [SubscriptionsFragment]. */
        fun newInstance(): Fragment {
            return SubscriptionsFragment()
        }
    }

    /**
     * The binding is built from requireView(), so it may only be read while the fragment has a
     * view.
     */
    private val viewBinding by viewBindingFragment { FragmentSubscriptionsBinding.bind(requireView()) }

    private val viewModel: SubscriptionsViewModel by lifecycleViewModel()

    /**
     * Created once per fragment instance, so the same adapter and click callback are reused by
     * every recreated view.
     */
    private val adapter: SubscriptionsAdapter by lazy {
        SubscriptionsAdapter(
            onItemClick = { viewModel.onItemClicked(it) }
        )
    }

    private val contentInsetPlugin: ContentInsetScreenPlugin by lazy {
        ContentInsetScreenPlugin()
    }

    /**
     * The lambda reads context at the moment it is called, so it can yield null while the fragment
     * is detached.
     */
    private val errorPlugin = ErrorScreenPlugin(contextProvider = { context })

    /**
     * Building this list reads contentInsetPlugin, so that lazy plugin is created together with
     * the fragment.
     */
    private val screenPlugins = listOf<ScreenPlugin>(
        errorPlugin,
        contentInsetPlugin,
    )

    override val plugins: List<ScreenPlugin>
        get() = screenPlugins

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        // The data load starts here, not in onBeforeViewRestore, where the view setup is done.
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        contentInsetPlugin.attachContentView(viewBinding.recyclerView)
            .enableBottomInsetsOnly()

        with(viewBinding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            // The qualified this is needed because inside with(recyclerView) a bare adapter would
            // mean the RecyclerView's own property.
            adapter = this@SubscriptionsFragment.adapter
            addItemDecoration(ItemSpacingDecorator(dimenPx(R.dimen.b)))
            addItemDecoration(SubscriptionsDividerDecorator(context))
            setHasFixedSize(true)
        }

        // Observing with viewLifecycleOwner ties both subscriptions to the current view, so a
        // recreated view gets fresh observers.
        viewModel.stateLiveData.observeNotNull(viewLifecycleOwner, ::renderState)
        viewModel.commandEvent.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    private fun renderState(state: SubscriptionsViewState) {
        // With loading true the progress view shows and the list is gone. With false it is the
        // reverse.
        viewBinding.progressView.setVisible(state.loading)
        viewBinding.recyclerView.setGone(state.loading)
        adapter.updateItems(state.items)
    }

    private fun handleCommand(command: SubscriptionsViewCommand) {
        when (command) {
            is SubscriptionsViewCommand.ShowError -> {
                errorPlugin.showError(
                    uiError = command.uiError,
                    onActionClick = command.onActionClick,
                )
            }
            is SubscriptionsViewCommand.Exit -> {
                // If the fragment has no activity, the safe calls skip navigation and nothing
                // happens.
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
    }
}
