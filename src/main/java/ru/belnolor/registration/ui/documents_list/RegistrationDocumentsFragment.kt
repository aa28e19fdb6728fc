/*
 * Shows the registration documents as a two-column grid, with a modal dialog, an error screen and
 * inset handling supplied as screen plugins. The list is configured in onBeforeViewRestore,
 * observers are attached in onViewRestore, and onInit is called from onFirstViewRestore. Each view
 * state updates the progress view and hands its items to the adapter. Each command opens either
 * the dialog or the error screen. Tapping a document with a non-null id turns that id into a
 * DocumentType and asks the view model for its dialog.
 */
package ru.belnolor.registration.ui.documents_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.registration.R
import ru.belnolor.registration.databinding.FragmentRegistrationDocumentsBinding
import ru.belnolor.registration.presentation.documents_list.RegistrationDocumentsViewCommand
import ru.belnolor.registration.presentation.documents_list.RegistrationDocumentsViewModel
import ru.belnolor.registration.presentation.documents_list.RegistrationDocumentsViewState
import ru.belnolor.registration.ui.documents_list.adapter.RegistrationDocumentsAdapter
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.documents_registration_api.entity.DocumentType
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin

/**
 * Screen with the list of registration documents.
 */
internal class RegistrationDocumentsFragment : BaseFragment(R.layout.k) {

    private val viewBinding by viewBinding(FragmentRegistrationDocumentsBinding::bind)

    /**
     * Obtained through Koin's viewModel delegate, unlike the lifecycleViewModel delegate the
     * documents host screen uses.
     */
    private val viewModel: RegistrationDocumentsViewModel by viewModel()

    private val dialogScreenPlugin by lazy { createDialogScreenPlugin() }

    private val errorScreenPlugin by lazy { createErrorScreenPlugin() }

    /**
     * One lazy instance is attached to the RecyclerView and also receives new items in
     * renderState, so both places always refer to the same adapter.
     */
    private val adapter by lazy { createListAdapter() }

    private val contentInsetScreenPlugin by lazy { createContentInsetScreenPlugin() }

    override val plugins: List<ScreenPlugin>
        get() = listOf(
            dialogScreenPlugin,
            errorScreenPlugin,
            contentInsetScreenPlugin,
        )

    override fun onViewRestore() {
        super.onViewRestore()

        viewModel.state.observeNotNull(viewLifecycleOwner) { state -> renderState(state) }
        viewModel.commands.observeNotNull(viewLifecycleOwner) { command -> handleCommand(command) }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()

        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        with(viewBinding) {
            // The document list is registered as the inset target, and only the bottom inset is
            // enabled for it.
            contentInsetScreenPlugin
                .attachContentView(documentList)
                .enableBottomInsetsOnly()

            documentList.run {
                // The qualified this is required: inside run, a bare adapter would refer to the
                // RecyclerView's own property and assign it to itself.
                adapter = this@RegistrationDocumentsFragment.adapter
                layoutManager = GridLayoutManager(
                    context,
                    2, // number of columns
                )
                // Horizontal and bottom spacing for each item come from dimension resources, which
                // dimenPx converts to pixels.
                addItemDecoration(
                    ItemSpacingDecorator(
                        eachHorizontal = dimenPx(R.dimen.a),
                        eachBottom = dimenPx(R.dimen.b),
                    ),
                )

                setupDefaults()
            }
        }
    }

    private fun renderState(state: RegistrationDocumentsViewState) {
        with(viewBinding) {
            progressView.setVisible(state.loading)
        }
        // The full uiItems list is handed to the adapter on every render, including renders where
        // only the loading flag changed.
        adapter.updateItems(state.uiItems)
    }

    private fun handleCommand(command: RegistrationDocumentsViewCommand) {
        // ShowDialog passes its data and click action to the dialog plugin, and ShowError passes
        // its error and action to the error plugin.
        when (command) {
            is RegistrationDocumentsViewCommand.ShowDialog -> dialogScreenPlugin.showItems(
                command.uiData,
                command.clickAction,
            )

            is RegistrationDocumentsViewCommand.ShowError -> errorScreenPlugin.showError(
                command.uiError,
                command.onActionClick,
            )
        }
    }

    private fun createDialogScreenPlugin(): DialogScreenPlugin {
        // Every dialog this screen shows uses this one configuration: modal style, with cancelable
        // set to false.
        return DialogScreenPlugin(
            contextProvider = { context },
            style = DialogStyle.Modal,
            cancelable = false,
        )
    }

    private fun createListAdapter(): RegistrationDocumentsAdapter {
        return RegistrationDocumentsAdapter(
            onDocumentClick = { id -> id?.let { viewModel.showDocumentDialog(DocumentType.fromId(it)) } },
        )
    }

    private fun createErrorScreenPlugin(): ErrorScreenPlugin {
        // As with the dialog plugin, the context is read from the fragment on each call instead of
        // being captured once.
        return ErrorScreenPlugin(contextProvider = { context })
    }

    private fun createContentInsetScreenPlugin(): ContentInsetScreenPlugin {
        return ContentInsetScreenPlugin()
    }

    companion object {

        fun newInstance(): Fragment {
            return RegistrationDocumentsFragment()
        }
    }
}
