/*
 * Shows a bottom sheet with one text field, two counter texts and a confirm button, driven by an
 * InputSheetViewModel that is built from start parameters stored in the fragment arguments.
 * Listeners are wired in onBeforeViewRestore, state and command streams are observed in
 * onViewRestore, and onInit runs only from onFirstViewRestore. Text changes, close, back and
 * confirm go to the view model, which answers with view state, rendered wholesale, and one-off
 * commands that hide, collapse, inject text, toggle the keyboard or exit. Keyboard visibility is
 * reported back to the view model and also triggers focusing and collapsing the sheet.
 */
package ru.belnolor.input_field.ui.sheet

import android.text.InputFilter
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.components.utils.KeyboardInsetManager
import ru.belnolor.components.view.NavBarView
import ru.belnolor.components.view.extensions.onTextChanged
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.input_field.R
import ru.belnolor.input_field.databinding.FragmentInputSheetBinding
import ru.belnolor.input_field.di.InputSheetFeatureModule
import ru.belnolor.input_field.navigation.InputSheetStartParams
import ru.belnolor.input_field.presentation.sheet.InputSheetViewCommand
import ru.belnolor.input_field.presentation.sheet.InputSheetViewModel
import ru.belnolor.input_field.presentation.sheet.InputSheetViewState
import ru.belnolor.keyboard.extenstion.observeKeyboardVisibility
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.getStartParams
import ru.belnolor.util.android.plugins.KeyboardScreenPlugin

class InputSheetFragment : SingleSheetFragment(
    layoutId = R.layout.fragment_input_sheet,
    heightMode = HeightMode.Wrap,
) {

    private val viewBinding: FragmentInputSheetBinding by viewBinding(
        FragmentInputSheetBinding::bind,
        R.id.input_sheet_root,
    )
    /**
     * The inner delegate is wrapped in lazy so the lifecycle observer is added only once, on first
     * access, with parameters taken from createParametersHolder.
     */
    private val viewModel: InputSheetViewModel by lazy {
        val model: InputSheetViewModel by viewModel(parameters = ::createParametersHolder)
        // The view model follows the fragment's lifecycle
        model.also { lifecycle.addObserver(it) }
    }

    private val keyboardInsetManager by lazy {
        createKeyboardInsetManager()
    }

    private val keyboardScreenPlugin by lazy {
        createKeyboardScreenPlugin()
    }

    override val modules = listOf(InputSheetFeatureModule.createModule())

    /**
     * Returns the same lazy plugin instance that handleCommand and onHidden attach and detach, so
     * the base sheet and the commands act on one object.
     */
    override fun createExtraBehaviors(): List<KeyboardScreenPlugin> {
        return listOf(keyboardScreenPlugin)
    }

    override fun onViewRestore() {
        super.onViewRestore()
        viewModel.viewState.observeNotNull(viewLifecycleOwner, ::renderState)
        viewModel.commands.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        // The manager reads the root view and nav bar through providers, so it needs the view to
        // exist at this point.
        keyboardInsetManager.applyWhenLaidOut()
        activity?.run {
            // The back press is consumed and turned into the same close request as the toolbar
            // button, leaving the decision to close to the view model.
            addBackPressedCallback(viewLifecycleOwner, this@InputSheetFragment::onBackPressed)
            observeKeyboardVisibility(requireView(), viewLifecycleOwner, ::onImeVisibilityChanged)
        }

        with(viewBinding) {
            toolbar.setOnActionCloseClickListener { onCloseClick() }
            actionButton.setThrottledClickListener { onConfirmClick() }
            editText.onTextChanged { viewModel.onInputChanged(it) }
        }
    }

    override fun onHidden() {
        // The keyboard is detached before the base class finishes hiding the sheet.
        keyboardScreenPlugin.detachFromView()
        super.onHidden()
    }

    override fun onSheetReady() {
        super.onSheetReady()
        viewModel.showKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any pending focusInputAndShowKeyboard posted from onImeVisibilityChanged, so it
        // cannot touch the binding after the view is gone.
        handler.removeCallbacksAndMessages(null)
    }

    private fun renderState(state: InputSheetViewState) {
        with(viewBinding) {
            toolbar.setTitle(state.title)

            editText.hint = state.hint
            // Filters are replaced on every render. A maxLength of 50 installs a length filter
            // that cuts input at 50 characters, and a null maxLength clears all filters.
            editText.filters = state.maxLength?.let { maxLength ->
                arrayOf(InputFilter.LengthFilter(maxLength))
            } ?: emptyArray()
            secondTextView.text = state.countStub
            // A blank or whitespace-only stub hides the second counter text.
            if (state.countStub.isNotBlank()) {
                secondTextView.setVisible(true)
            } else {
                secondTextView.setVisible(false)
            }
            firstTextView.text = state.count
            actionButton.isEnabled = state.action
        }
    }

    private fun handleCommand(command: InputSheetViewCommand) {
        when (command) {
            is InputSheetViewCommand.CloseSheet -> hide()
            is InputSheetViewCommand.ShowSheet -> collapse()
            is InputSheetViewCommand.InjectInput -> {
                viewBinding.editText.setText(command.input)
                // Puts the caret after the injected text. For example, "abc" moves the selection
                // to index 3.
                viewBinding.editText.setSelection(command.input.length)
            }
            is InputSheetViewCommand.ClearFocus -> viewBinding.editText.clearFocus()
            is InputSheetViewCommand.HideKeyboard -> keyboardScreenPlugin.detachFromView()
            is InputSheetViewCommand.ShowKeyboard -> keyboardScreenPlugin.attachToView(
                viewBinding.editText
            )
            is InputSheetViewCommand.Exit -> {
                keyboardScreenPlugin.detachFromView()
                removeFragmentSafely()
            }
        }
    }

    private fun onBackPressed(): Boolean {
        viewModel.onCloseClick()
        return true
    }

    private fun onImeVisibilityChanged(state: Boolean) {
        // Focus and collapse are posted only when the keyboard appears, but the view model is told
        // about both showing and hiding.
        if (state) {
            // Deferred until the keyboard has been laid out
            handler.post { focusInputAndShowKeyboard() }
        }
        viewModel.onFocusChanged(state)
    }

    private fun focusInputAndShowKeyboard() {
        viewBinding.editText.requestFocus()
        // Collapsing brings the sheet to its wrapped, fully shown height once the field has focus.
        collapse()
    }

    /** The sheet at its wrapped height, fully shown. */
    private fun collapse() {
        sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun onCloseClick() {
        viewModel.onCloseClick()
    }

    private fun onConfirmClick() {
        viewModel.submitResult()
    }

    private fun createKeyboardInsetManager(): KeyboardInsetManager {
        return KeyboardInsetManager(
            rootProvider = ::getRootView,
            navBarProvider = ::getNavBar,
        )
    }

    private fun getRootView(): View {
        return requireView()
    }

    private fun getNavBar(): NavBarView {
        // The nav bar lives inside an included layout, so it is reached through the nested
        // binding.
        return viewBinding.navBar.navBar
    }

    private fun createKeyboardScreenPlugin(): KeyboardScreenPlugin {
        return KeyboardScreenPlugin()
    }

    private fun createParametersHolder(): ParametersHolder {
        // Reads the InputSheetStartParams that newInstance wrote into the arguments with toBundle.
        return parametersOf(getStartParams<InputSheetStartParams>())
    }

    companion object {

        /**
         * Creating the fragment through this factory puts the start params into the arguments,
         * which createParametersHolder reads when the view model is first accessed.
         */
        fun newInstance(params: InputSheetStartParams): Fragment = InputSheetFragment().apply {
            arguments = params.toBundle()
        }
    }
}
