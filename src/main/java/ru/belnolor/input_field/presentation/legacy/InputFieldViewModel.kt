/*
 * Drives a single-field input screen. The view state is built once from the start parameters. Each
 * text change is stored in the saved state and turns the action on or off. Submitting publishes
 * the text with the start id and then emits Exit. On init, the saved text, or else the start text,
 * is sent back to the view as an InjectInput command.
 */
package ru.belnolor.input_field.presentation.legacy

import androidx.lifecycle.SavedStateHandle
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.input_field.R
import ru.belnolor.input_field.domain.entity.InputFieldResult
import ru.belnolor.input_field.domain.interactor.InputFieldResultPublisher
import ru.belnolor.input_field.navigation.InputFieldStartParams
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.ResourceManager

class InputFieldViewModel(
    override val savedStateHandle: SavedStateHandle,
    private val startParams: InputFieldStartParams,
    resourceManager: ResourceManager,
    private val resultPublisher: InputFieldResultPublisher,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * The action label falls back to a string resource when none is passed. The action starts
     * disabled, even when start text exists, until onInputChanged reports non-blank input.
     */
    val viewState = createOnActiveLiveData(
        InputFieldViewState(
            title = startParams.title,
            description = startParams.description,
            hint = startParams.hint,
            action = startParams.action ?: resourceManager.getString(R.string.a),
            actionEnabled = false
        )
    )
    val commands = createEventLiveData<InputFieldViewCommand>()

    override fun onInit() {
        super.onInit()
        injectSavedInput()
    }

    fun submitResult(inputText: String) {
        // The result is published before Exit is emitted, so it goes out before the view leaves.
        resultPublisher.publish(InputFieldResult(startParams.id, inputText))
        commands.value = InputFieldViewCommand.Exit
    }

    fun onInputChanged(input: String) {
        // The text is stored on every change, so injectSavedInput finds the latest text after the
        // state is restored.
        savedStateHandle.set(KEY_INPUT, input)
        // Whitespace-only text such as "  " disables the action. When viewState holds no value,
        // the null result of the safe copy is assigned.
        viewState.value = viewState.value?.copy(actionEnabled = input.isNotBlank())
    }

    /**
     * Saved text wins over startParams.input, so a restored screen shows what was typed rather
     * than the start text. When both are null, no command is sent.
     */
    private fun injectSavedInput() {
        (savedStateHandle.get<String>(KEY_INPUT) ?: startParams.input)?.let {
            commands.value = InputFieldViewCommand.InjectInput(it)
        }
    }

    private companion object {
        private const val KEY_INPUT = "user_input"
    }
}
