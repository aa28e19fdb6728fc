/*
 * Shows a list of bank cards driven by BankCardsListViewModel, which is built from start params
 * read out of the fragment arguments. State updates from the view model fill the adapter and
 * toggle the loader, action container and button. Its one-off commands open an error sheet or a
 * titled dialog through screen plugins. Setup is split across hooks: the recycler and click
 * listener before restore, observers on every restore, onInit only on the first, and the elevation
 * decoration only between onStart and onStop.
 */
package ru.belnolor.bank_cards.ui.list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.bank_cards.R
import ru.belnolor.bank_cards.databinding.FragmentBankCardsListBinding
import ru.belnolor.bank_cards.navigation.params.BankCardsListStartParams
import ru.belnolor.bank_cards.presentation.list.BankCardsListViewCommand
import ru.belnolor.bank_cards.presentation.list.BankCardsListViewModel
import ru.belnolor.bank_cards.presentation.list.BankCardsListViewState
import ru.belnolor.bank_cards.ui.list.adapter.BankCardsListAdapter
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.recycler.ContentElevationDecorator
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin

class BankCardsListFragment : BaseFragment(R.layout.b) {

    private val viewBinding by viewBinding(FragmentBankCardsListBinding::bind)

    // The view model is resolved lazily and registered as an observer of the fragment lifecycle.
    private val viewModel: BankCardsListViewModel by lazy {
        viewModel<BankCardsListViewModel> {
            createParametersHolder()
        }.value.also(lifecycle::addObserver)
    }

    /**
     * Item clicks go straight to viewModel.onItemClicked, so first touching the adapter also
     * resolves the view model.
     */
    private val dataAdapter by lazy { BankCardsListAdapter(viewModel::onItemClicked) }

    private val elevationDecorator by lazy {
        ContentElevationDecorator(
            dimenPx(R.dimen.a).toFloat(),
        ) {
            // The container is passed as a lambda, so it is read from the current binding only
            // when the decorator calls it, not when the decorator is built.
            viewBinding.container
        }
    }

    private val errorScreenPlugin by lazy {
        ErrorScreenPlugin(
            onDismiss = { viewModel.exitOnError() },
            style = DialogStyle.Sheet,
        ) { context }
    }

    private val dialogScreenPlugin by lazy {
        DialogScreenPlugin(
            { context },
            style = DialogStyle.Titled,
        )
    }

    private val contentInsetScreenPlugin by lazy { ContentInsetScreenPlugin() }

    /**
     * A new list is built on each read, but the plugins are lazy, so it always holds the same
     * three instances.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf(errorScreenPlugin, dialogScreenPlugin, contentInsetScreenPlugin)

    private fun createParametersHolder() = parametersOf(requireStartParams<BankCardsListStartParams>())

    private fun renderState(viewState: BankCardsListViewState) = with(viewState) {
        // The whole item list is handed to the adapter on every state.
        dataAdapter.setItems(uiItems)
        with(viewBinding) {
            container.setVisible(hasAction)
            loaderView.setVisible(hasLoader)
            actionButton.isEnabled = actionEnabled
        }
        // The content view is reattached on every render. The second inset flag is the inverse of
        // hasAction, so it is on only while the action container is hidden.
        contentInsetScreenPlugin
            .attachContentView(viewBinding.recyclerView)
            .setInsetsEnabled(false, !hasAction)
    }

    private fun handleCommand(command: BankCardsListViewCommand) {
        when (command) {
            is BankCardsListViewCommand.ShowError -> {
                errorScreenPlugin.showError(command.uiError, command.onActionClick)
            }
            is BankCardsListViewCommand.ShowDialog -> {
                // Closing the titled dialog clears the query in the view model.
                dialogScreenPlugin.showTitledDialog(command.data, command.clickAction, dismissAction = { viewModel.clearQuery() })
            }
        }
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Both observers are bound to viewLifecycleOwner, so they are registered again for each
        // new view and dropped when it is destroyed.
        viewModel.viewState.observeNotNull(viewLifecycleOwner, ::renderState)
        viewModel.commandEvent.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        // onInit runs only on the first view restore, not on later recreations.
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        with(viewBinding) {
            recyclerView.run {
                layoutManager = LinearLayoutManager(context)
                adapter = dataAdapter
                // With no item animator, setItems changes appear without change animations.
                itemAnimator = null
            }
            actionButton.setThrottledClickListener { viewModel.addCard() }
        }
    }

    override fun onStart() {
        super.onStart()
        // This is paired with the removal in onStop, so each stop and start cycle leaves only one
        // elevation decoration on the list.
        viewBinding.recyclerView.addItemDecoration(elevationDecorator)
        // A pay check is requested on every start, including a return from the background.
        viewModel.onPayCheckRequested()
    }

    override fun onStop() {
        super.onStop()
        viewBinding.recyclerView.removeItemDecoration(elevationDecorator)
    }

    companion object {

        fun newInstance(
            params: BankCardsListStartParams,
        ): Fragment {
            return BankCardsListFragment().apply {
                // The params are stored in the arguments, where createParametersHolder reads them
                // when the view model is first used.
                arguments = params.toBundle()
            }
        }
    }
}
