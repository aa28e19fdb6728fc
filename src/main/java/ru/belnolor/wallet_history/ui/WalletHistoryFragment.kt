/*
 * Shows wallet history in a full-height sheet whose list gets a loading-stub delegate by default.
 * The view model is created with the WalletHistoryPath stored in the fragment's arguments by
 * newInstance. Each scroll reports the list's child count, first visible position and total item
 * count to viewModel.onScrolled. Commands coming back from the view model are observed from the
 * first resume and turned into an error screen.
 */
package ru.belnolor.wallet_history.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.wallet_history.navigation.WalletHistoryPath
import ru.belnolor.wallet_history.presentation.WalletHistoryViewCommand
import ru.belnolor.wallet_history.presentation.WalletHistoryViewModel
import ru.belnolor.wallet_history.ui.view.WalletHistoryLoadingStubViewDelegate

class WalletHistoryFragment : DeliSheetFragment(SingleSheetFragment.HeightMode.Full) {

    companion object {

        fun newInstance(path: WalletHistoryPath): Fragment {
            // The arguments must carry the path, because the view model's parameters read it with
            // requireStartParams when the view model is first created.
            return WalletHistoryFragment().apply { arguments = path.toBundle() }
        }
    }

    override val viewModel: WalletHistoryViewModel by lifecycleViewModel { parametersOf(requireStartParams<WalletHistoryPath>()) }

    private val errorScreenPlugin: ErrorScreenPlugin by lazy {
        ErrorScreenPlugin(contextProvider = { context })
    }

    override fun getDefaultModules(): List<AdapterDelegate> {
        return listOf(WalletHistoryLoadingStubViewDelegate())
    }

    /**
     * Nothing in this class resets the flag, so later resumes never register a second observer.
     */
    private var isCommandEventObserved = false

    override fun onResume() {
        super.onResume()
        // The observer is added on the first resume only and stays until the fragment is
        // destroyed; commands are handled only while this fragment is the lifecycle owner.
        if (!isCommandEventObserved) {
            isCommandEventObserved = true
            viewModel.commandEvent.observeNotNull(this) { handleViewCommand(it) }
        }
    }

    private fun handleViewCommand(command: WalletHistoryViewCommand) {
        // ShowError is the only command handled. Its error and both callbacks are passed straight
        // to the plugin.
        when (command) {
            is WalletHistoryViewCommand.ShowError -> errorScreenPlugin.showError(
                uiError = command.uiError,
                onActionClick = command.onActionClick,
                dismissAction = command.onDismissClick
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewBinding.recyclerView) {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The cast assumes the list uses a LinearLayoutManager. Any other manager type
                    // would throw a ClassCastException on the first scroll.
                    val layoutManager = this@with.getLayoutManager() as LinearLayoutManager
                    val visibleItemCount: Int = layoutManager.getChildCount()
                    val totalItemCount: Int = layoutManager.getItemCount()
                    // Gives RecyclerView.NO_POSITION (-1) when nothing is shown, and that value is
                    // passed on unchanged. For example, 5 attached children, first visible at 20
                    // and 30 items in total call onScrolled(5, 20, 30).
                    val pastVisibleItems: Int = layoutManager.findFirstVisibleItemPosition()
                    viewModel.onScrolled(visibleItemCount, pastVisibleItems, totalItemCount)
                }
            })
        }
    }

    /**
     * Always returns an empty list, since List<Nothing> can hold no elements.
     */
    fun getExtraItems(): List<Nothing> {
        return emptyList()
    }
}
