/*
 * Runs the phone entry screen: it forwards user input to PhoneInputViewModel and redraws from the
 * state and commands that model sends back. Start params travel from newInstance into the fragment
 * arguments, and getParams hands them to the view model. Listeners, the debounced text flow and
 * the keyboard setup are wired in onBeforeViewRestore, and observers are attached in
 * onViewRestore. All of these are bound to the view lifecycle. The main-thread handler defers
 * showing the keyboard, and its pending posts are dropped when the view is destroyed.
 */
package ru.belnolor.authorization.ui.phone

import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import dev.androidbroadcast.vbpd.viewBinding
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.koin.core.parameter.parametersOf
import ru.belnolor.authorization.R
import ru.belnolor.authorization.databinding.FragmentPhoneInputBinding
import ru.belnolor.authorization.navigation.params.PhoneInputStartParams
import ru.belnolor.authorization.presentation.phone.PhoneInputViewCommand
import ru.belnolor.authorization.presentation.phone.PhoneInputViewModel
import ru.belnolor.authorization.presentation.phone.PhoneInputViewState
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.utils.KeyboardInsetManager
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.util.android.extensions.getParams
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.setGone
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.KeyboardScreenPlugin
import ru.belnolor.util.android.plugins.ScreenPlugin

/**
 * Экран ввода телефона
 */
class PhoneInputFragment : BaseFragment(R.layout.fragment_phone_input) {

    private val viewBinding by viewBinding(FragmentPhoneInputBinding::bind)

    /**
     * Koin builds the view model with parameters read from the arguments bundle, which newInstance
     * filled through toBundle.
     */
    private val viewModel: PhoneInputViewModel by lifecycleViewModel {
        parametersOf(getParams())
    }

    /**
     * Posting to the main looper runs showKeyboard after the current message, so the requestFocus
     * call made just before has already been handled.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The context is read through a lambda each time it is needed, so the plugin never holds a
     * context captured when it was created.
     */
    private val errorScreenPlugin by lazy {
        ErrorScreenPlugin(
            style = DialogStyle.Sheet,
            contextProvider = { context },
        )
    }

    private val keyboardScreenPlugin by lazy { KeyboardScreenPlugin() }

    /**
     * Both providers read viewBinding only when called, so creating this lazily does not touch the
     * view until applyWhenLaidOut uses it.
     */
    private val keyboardInsetManager by lazy {
        KeyboardInsetManager(
            rootProvider = { viewBinding.root },
            navBarProvider = { viewBinding.navBar.navBar },
        )
    }

    /**
     * Each read builds a new list, but it always holds the same two lazy plugin instances.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf(
            errorScreenPlugin,
            keyboardScreenPlugin,
        )

    /**
     * Observers use viewLifecycleOwner, so they are removed with the view and registered again for
     * each new view.
     */
    override fun onViewRestore() {
        super.onViewRestore()
        viewModel.commandEvent.observe(viewLifecycleOwner, ::handleViewCommand)
        viewModel.viewStateLiveData.observe(viewLifecycleOwner, ::renderState)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        keyboardInsetManager.applyWhenLaidOut()

        // Tapping the content layout opens country selection, even though the handler is named
        // onSubmitClick.
        viewBinding.contentLayout.setOnClickListener(::onSubmitClick)

        // Emissions less than 300 ms apart collapse into the last one, so the view model sees one
        // phone value per typing pause instead of one per keystroke. The collection is tied to
        // the view lifecycle scope, so it stops when the view is destroyed.
        viewBinding.countryInput.textChangeFlow
            .debounce(THROTTLE_INTERVAL)
            .map { editable -> editable.toString() }
            .onEach(viewModel::onPhoneChanged)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewBinding.countryInput.setOnEditorActionListener(::onEditorAction)
        // The submit button calls the view model's submit action, even though the handler is named
        // onClearClick.
        viewBinding.submitButton.setOnClickListener(::onClearClick)
        viewBinding.countryInput.requestFocus()
        handler.post {
            showKeyboard()
        }
        viewBinding.toolbar.setOnLeftIconClickListener(::onLeftIconClick)
        // Registered with this fragment as owner; onBackPressed returns true, so every back press
        // is handled by the view model.
        activity?.addBackPressedCallback(this, ::onBackPressed)
    }

    /**
     * Jobs are cancelled before super.onDestroy, when the whole fragment goes away rather than
     * only its view.
     */
    override fun onDestroy() {
        viewModel.cancelJobs()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any pending showKeyboard post so it cannot run against a destroyed view binding.
        handler.removeCallbacksAndMessages(null)
    }

    private fun renderState(items: PhoneInputViewState) {
        viewBinding.run {
            progressView.setVisible(items.isLoading)
            submitButton.setGone(!items.isShowSubmitButton)
            navBar.navBar.setHighlighted(items.isShowSubmitButton)
            container.setVisible(items.isShowContent)
            phoneInput.setText(items.countryCode)
            // The mask is set only when it differs, so an unchanged mask is not applied again on
            // every state emission.
            if (countryInput.mask != items.countryMask) {
                countryInput.setMask(items.countryMask)
            }
            titleText.setText(items.countryTitle)
        }
    }

    private fun handleViewCommand(command: PhoneInputViewCommand) {
        when (command) {
            is PhoneInputViewCommand.SetPhoneNumber -> {
                viewBinding.countryInput.apply {
                    setText(command.number)
                    // Moves the cursor to the end: for a 10-character number the selection lands
                    // at index 10.
                    setSelection(command.number.length)
                }
            }
            is PhoneInputViewCommand.ShowKeyboard -> {
                viewBinding.countryInput.requestFocus()
                handler.post {
                    showKeyboard()
                }
            }
            is PhoneInputViewCommand.HideKeyboard -> {
                keyboardScreenPlugin.detachFromView()
            }
            is PhoneInputViewCommand.EraseInput -> {
                viewBinding.countryInput.setText("")
            }
            is PhoneInputViewCommand.ShowError -> {
                errorScreenPlugin.showError(
                    uiError = command.uiError,
                    onActionClick = command.onActionClick,
                )
            }
        }
    }

    private fun onSubmitClick(view: View) {
        viewModel.onCountrySelectionClick()
    }

    private fun onClearClick(view: View) {
        viewModel.onSubmitClick()
    }

    private fun onBackPressed(): Boolean {
        viewModel.onBackClick()
        return true
    }

    /**
     * Only IME_ACTION_DONE submits. Returning false leaves the editor's default handling of the
     * action in place.
     */
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            viewModel.onSubmitClick()
        }
        return false
    }

    private fun onLeftIconClick(view: View) {
        viewModel.onBackClick()
    }

    private fun showKeyboard() {
        keyboardScreenPlugin.attachToView(viewBinding.countryInput)
    }

    companion object {
        /**
         * Debounce window in milliseconds for phone text changes.
         */
        private const val THROTTLE_INTERVAL = 300L

        /**
         * Packs the start params into the fragment arguments, where getParams later reads them for
         * the view model.
         */
        fun newInstance(
            params: PhoneInputStartParams,
        ): Fragment = PhoneInputFragment().apply {
            arguments = params.toBundle()
        }
    }
}
