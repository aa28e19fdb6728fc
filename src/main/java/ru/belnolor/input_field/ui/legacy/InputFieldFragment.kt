/*
 * Legacy input screen that relays text edits and submissions to InputFieldViewModel, which is
 * built from the start params in the fragment's arguments. The view model sends back
 * InputFieldViewState, which bindState renders into the toolbar, description, hint and button. It
 * also sends one-off InputFieldViewCommand values that replace the field's text or finish the
 * activity. Listeners are set in onBeforeViewRestore and observers in onViewRestore, while onInit
 * is called from onFirstViewRestore. The keyboard plugin is attached to the edit text in each
 * onStart.
 */
package ru.belnolor.input_field.ui.legacy

import dev.androidbroadcast.vbpd.viewBinding
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.utils.KeyboardInsetManager
import ru.belnolor.components.view.extensions.onTextChanged
import ru.belnolor.components.view.extensions.setTextOrHide
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.input_field.R
import ru.belnolor.input_field.databinding.FragmentInputFieldBinding
import ru.belnolor.input_field.di.InputFieldFeatureModule
import ru.belnolor.input_field.navigation.InputFieldStartParams
import ru.belnolor.input_field.presentation.legacy.InputFieldViewCommand
import ru.belnolor.input_field.presentation.legacy.InputFieldViewModel
import ru.belnolor.input_field.presentation.legacy.InputFieldViewState
import ru.belnolor.util.android.extensions.fromHtmlString
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.plugins.KeyboardScreenPlugin
import ru.belnolor.util.android.plugins.ScreenPlugin

class InputFieldFragment : BaseFragment(R.layout.b) {

    /**
     * This binds to requireView(), so it must only be read while the fragment's view exists.
     */
    private val viewBinding by viewBinding { fragment: InputFieldFragment ->
        FragmentInputFieldBinding.bind(fragment.requireView())
    }

    /**
     * The start params are handed to the view model as a Koin parameter, and requireStartParams
     * takes them from the arguments the activity set.
     */
    private val viewModel: InputFieldViewModel by lifecycleViewModel {
        parametersOf(requireStartParams<InputFieldStartParams>())
    }

    /**
     * The views are passed as lambdas, so the manager reads the current binding when it calls
     * them, not when it is created.
     */
    private val insetManager: KeyboardInsetManager by lazy {
        KeyboardInsetManager(
            { viewBinding.root },
            { viewBinding.navBar.navBar }
        )
    }

    private val keyboardPlugin: KeyboardScreenPlugin by lazy {
        KeyboardScreenPlugin()
    }

    override val modules = listOf(InputFieldFeatureModule.createModule())

    /**
     * The list holds the same keyboardPlugin instance that onStart attaches to the edit text.
     */
    override val plugins: List<ScreenPlugin> by lazy { listOf(keyboardPlugin) }

    override fun onViewRestore() {
        super.onViewRestore()

        // Observing with viewLifecycleOwner ties both subscriptions to the current view rather
        // than to the fragment.
        viewModel.viewState.observeNotNull(viewLifecycleOwner, ::bindState)
        viewModel.commands.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        // This runs only on the first view restore, so the view model's initial work is not
        // repeated when the view is rebuilt.
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        insetManager.applyWhenLaidOut()

        with(viewBinding) {
            // Every text change is reported, including the setText that InjectInput performs.
            editText.onTextChanged {
                viewModel.onInputChanged(it)
            }

            // The listener is throttled, so rapid taps do not send several submissions.
            button.setThrottledClickListener {
                submitInput()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        keyboardPlugin.attachToView(viewBinding.editText)
    }

    private fun bindState(state: InputFieldViewState) {
        with(viewBinding) {
            toolbar.setTitle(state.title)
            // The description is treated as HTML and converted before it is shown.
            textView.setTextOrHide(state.description.fromHtmlString())
            editText.setHint(state.hint)
            button.setText(state.action)
            // Whether the button is enabled comes only from the state, so the view model decides
            // when submission is possible.
            button.setEnabled(state.actionEnabled)
        }
    }

    private fun handleCommand(command: InputFieldViewCommand) {
        when (command) {
            is InputFieldViewCommand.InjectInput -> viewBinding.editText.run {
                setText(command.input)
                // This moves the cursor to the end of the injected text, so injecting "abc" leaves
                // it at position 3.
                setSelection(command.input.length)
            }

            is InputFieldViewCommand.Exit -> activity?.finish()
        }
    }

    private fun submitInput() {
        // The field's text is read at the moment of the click, not taken from the last
        // onInputChanged value.
        viewModel.submitResult(viewBinding.editText.text.toString())
    }
}
