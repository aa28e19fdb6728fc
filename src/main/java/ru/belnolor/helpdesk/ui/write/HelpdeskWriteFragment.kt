/*
 * Screen for writing a helpdesk message with optional file attachments. The fragment only relays
 * input: text edits, keyboard visibility, back presses, attach and send taps and attachment taps
 * all go to HelpdeskWriteViewModel. It redraws everything from the view model's state LiveData and
 * runs one-off commands from its command stream. Views are wired in onBeforeViewRestore and
 * observers are attached in onViewRestore, while the view model's onInit runs only from
 * onFirstViewRestore. Start params reach the view model through the fragment arguments set by
 * newInstance.
 */
package ru.belnolor.helpdesk.ui.write

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBindingFragment
import java.io.File
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.utils.KeyboardInsetManager
import ru.belnolor.components.view.NavBarView
import ru.belnolor.components.view.extensions.onTextChanged
import ru.belnolor.components.view.extensions.setTextOrHide
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.argumentsOf
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.helpdesk.R
import ru.belnolor.helpdesk.databinding.FragmentHelpdeskWriteBinding
import ru.belnolor.helpdesk.presentation.write.HelpdeskWriteViewCommand
import ru.belnolor.helpdesk.presentation.write.HelpdeskWriteViewModel
import ru.belnolor.helpdesk.presentation.write.HelpdeskWriteViewState
import ru.belnolor.helpdesk.ui.write.adapter.HelpdeskWriteAttachmentsAdapter
import ru.belnolor.helpdesk_api.navigation.params.HelpdeskWriteStartParams
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.keyboard.extenstion.observeKeyboardVisibility
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.hideKeyboard
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.showKeyboard
import ru.belnolor.util.android.plugins.ScreenPlugin

class HelpdeskWriteFragment : BaseFragment(R.layout.fragment_helpdesk_write) {

    private val viewBinding: FragmentHelpdeskWriteBinding by viewBindingFragment(FragmentHelpdeskWriteBinding::bind)

    /**
     * The view model gets the start params read from the fragment arguments, so the fragment must
     * be created through newInstance or otherwise carry those arguments.
     */
    private val viewModel: HelpdeskWriteViewModel by lifecycleViewModel { getParametersHolder() }

    /**
     * The adapter is lazy and lives as long as the fragment instance, so it is reused when the
     * view is recreated; onDestroyView detaches it from the old RecyclerView.
     */
    private val attachmentsAdapter by lazy { createAttachmentsAdapter() }

    /**
     * The plugins get a Context provider instead of a stored Context, so each call reads the
     * fragment's current context.
     */
    private val dialogPlugin: DialogScreenPlugin by lazy { createDialogPlugin() }
    private val errorPlugin: ErrorScreenPlugin by lazy { createErrorPlugin() }

    /**
     * The root view and nav bar are passed as function references, so the current binding is
     * resolved at each call rather than at construction.
     */
    private val keyboardInsetManager: KeyboardInsetManager by lazy { createKeyboardInsetManager() }

    companion object {

        fun newInstance(params: HelpdeskWriteStartParams): Fragment {
            return HelpdeskWriteFragment().apply {
                arguments = argumentsOf(params)
            }
        }
    }

    /**
     * Each read builds a new list, but the lazy delegates return the same plugin instances every
     * time.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf(
            dialogPlugin,
            errorPlugin
        )

    override fun onViewRestore() {
        super.onViewRestore()

        // Observers are bound to viewLifecycleOwner, so they are removed with the view and
        // attached again on each view restore.
        viewModel.stateLiveData.observeNotNull(viewLifecycleOwner) { renderState(it) }
        viewModel.commandEvent.observeNotNull(viewLifecycleOwner) { handleCommand(it) }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()

        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        with(viewBinding) {
            super.onBeforeViewRestore()

            // The back callback is scoped to the view lifecycle, so it is registered again for
            // each new view.
            activity?.addBackPressedCallback(viewLifecycleOwner) { handleBackPress() }

            keyboardInsetManager.applyWhenLaidOut()

            with(editText) {
                // The inner call takes a String, so it resolves to the fragment's private
                // onTextChanged and not to the EditText extension.
                onTextChanged { onTextChanged(it) }
                requestFocus()
            }

            activity?.let { activity ->
                activity.observeKeyboardVisibility(
                    requireView(),
                    viewLifecycleOwner
                ) { onKeyboardStateChanged(it) }

                // The keyboard is shown after the editor has requested focus, so input goes to the
                // editor.
                activity.showKeyboard(editText)
            }

            fab.setThrottledClickListener { onActionClicked() }
            // The binding is passed in so the text is read when the button is clicked.
            secondFab.setThrottledClickListener { onSendClicked(this) }

            with(recyclerView) {
                // Attachments are shown as a horizontal strip.
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = attachmentsAdapter
            }
        }
    }

    override fun onDestroyView() {
        // The adapter is cleared before super so that the long-lived adapter releases the
        // RecyclerView being destroyed.
        viewBinding.recyclerView.adapter = null
        super.onDestroyView()

        activity?.hideKeyboard(viewBinding.editText)
    }

    private fun renderState(state: HelpdeskWriteViewState) = viewBinding.render(state)

    private fun FragmentHelpdeskWriteBinding.render(state: HelpdeskWriteViewState) {
        toolbar.setTitle(state.title)

        textView.setTextOrHide(state.name)

        editText.hint = state.hint

        progressView.setVisible(state.loading)

        fab.setVisible(state.attachAvailable)
        // Enabled and selected both follow sendAvailable, so the selected look matches whether the
        // button can be pressed.
        secondFab.run {
            setIcon(state.acceptIconId)
            isEnabled = state.sendAvailable
            isSelected = state.sendAvailable
        }

        // The whole attachment list is handed over on every render.
        attachmentsAdapter.updateItems(state.attachmentsUiData)
    }

    private fun handleCommand(command: HelpdeskWriteViewCommand) {
        return when (command) {
            is HelpdeskWriteViewCommand.ShowError -> errorPlugin.showError(command.uiError, command.onActionClick)
            is HelpdeskWriteViewCommand.ShowDialog -> dialogPlugin.showItems(command.uiData, command.clickAction)
            is HelpdeskWriteViewCommand.InjectInput -> with(viewBinding.editText) {
                setText(command.input)
                // The cursor is moved to the end of the injected text; for example, "abc" puts it
                // at position 3.
                setSelection(command.input.length)
            }
            is HelpdeskWriteViewCommand.ClearFocus -> with(viewBinding) {
                // Focus is cleared before the keyboard is hidden, so the editor does not keep
                // focus with no keyboard shown.
                editText.clearFocus()
                context?.hideKeyboard(editText)
            }
        }
    }

    // Back press is always consumed and handled by the view model
    private fun handleBackPress(): Boolean {
        viewModel.onBackPressed()
        return true
    }

    private fun onTextChanged(text: String) = viewModel.onInputChanged(text)

    /**
     * Keyboard visibility is reported to the view model as a focus change.
     */
    private fun onKeyboardStateChanged(isVisible: Boolean) = viewModel.onFocusChanged(isVisible)

    private fun onActionClicked() = viewModel.showPhotoSourceDialog()

    private fun onSendClicked(binding: FragmentHelpdeskWriteBinding) = with(binding) {
        // The message is taken from the editable text at click time, not from the last value sent
        // to onInputChanged.
        viewModel.onSendClicked(editText.editableText.toString())
    }

    private fun createKeyboardInsetManager(): KeyboardInsetManager =
        KeyboardInsetManager(::getRootView, ::getNavBar)

    private fun getRootView(): View = viewBinding.root

    private fun getNavBar(): NavBarView = viewBinding.navBar.root

    private fun getParametersHolder(): ParametersHolder = parametersOf(requireStartParams())

    private fun createAttachmentsAdapter(): HelpdeskWriteAttachmentsAdapter =
        HelpdeskWriteAttachmentsAdapter(::onFileSelected)

    /**
     * Tapping an attachment item asks the view model to remove that file.
     */
    private fun onFileSelected(file: File) = viewModel.removeAttachment(file)

    private fun createDialogPlugin(): DialogScreenPlugin =
        DialogScreenPlugin(::getDialogContext, DialogStyle.Modal, cancelable = false)

    /**
     * Returns null while the fragment is not attached.
     */
    private fun getDialogContext(): Context? = context

    private fun createErrorPlugin(): ErrorScreenPlugin =
        ErrorScreenPlugin(contextProvider = ::getErrorContext)

    private fun getErrorContext(): Context? = context
}
