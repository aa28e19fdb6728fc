/*
 * Hosts the top-level screen of the registration documents flow, connecting a view model to a
 * progress view and an error screen. Observers are registered on every view restore, while onInit
 * is called only from the first-restore hook. Each view state toggles the progress view, and
 * commands are routed to the error plugin.
 */
package ru.belnolor.registration.ui.documents

import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.registration.R
import ru.belnolor.registration.databinding.FragmentRegistrationDocumentsHostBinding
import ru.belnolor.registration.presentation.documents.DocumentsViewCommand
import ru.belnolor.registration.presentation.documents.DocumentsViewModel
import ru.belnolor.registration.presentation.documents.DocumentsViewState
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin

/**
 * Host screen for the registration documents.
 */
internal class DocumentsHostFragment : BaseFragment(R.layout.l) {

    private val viewBinding by viewBinding(FragmentRegistrationDocumentsHostBinding::bind)

    private val viewModel: DocumentsViewModel by lifecycleViewModel()

    /**
     * Built lazily on first access, whether from the plugins getter or from an error command, so
     * both share one instance.
     */
    private val errorScreenPlugin by lazy { createErrorScreenPlugin() }

    /**
     * The getter builds a new list on every read, but that list always holds the same lazily
     * created plugin.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf(errorScreenPlugin)

    override fun onViewRestore() {
        super.onViewRestore()

        // Both observers are bound to viewLifecycleOwner rather than to the fragment, so their
        // subscriptions end together with the view.
        viewModel.stateLiveData.observeNotNull(viewLifecycleOwner) { state -> renderState(state) }
        viewModel.eventLiveData.observeNotNull(viewLifecycleOwner) { commands -> handleCommand(commands) }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()

        // Kept out of onViewRestore so the init call is separate from the observer setup that
        // repeats on each restore.
        viewModel.onInit()
    }

    private fun renderState(state: DocumentsViewState) {
        // Only the loading flag is rendered; it is passed directly to setVisible.
        viewBinding.progressView.setVisible(state.loading)
    }

    private fun handleCommand(command: DocumentsViewCommand) {
        // ShowError is the only command handled; its action callback reaches the plugin unchanged.
        when (command) {
            is DocumentsViewCommand.ShowError -> errorScreenPlugin.showError(
                command.uiError,
                command.onActionClick,
            )
        }
    }

    private fun createErrorScreenPlugin(): ErrorScreenPlugin {
        // The lambda reads the fragment's context each time it is called, so the plugin holds no
        // captured context and receives null while the fragment is detached.
        return ErrorScreenPlugin(contextProvider = { context })
    }

    companion object {

        fun newInstance(): Fragment {
            return DocumentsHostFragment()
        }
    }
}
