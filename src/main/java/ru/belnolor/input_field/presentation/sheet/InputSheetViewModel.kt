/*
 * Runs a sheet input. A payload holds the current text, seeded from the start parameters, and
 * every change rebuilds the action flag and the character counter in the view state. The text is
 * written to the saved state only when the screen pauses. On init, the saved text or a non-blank
 * initial text is sent back as InjectInput. Submitting publishes the text with the start id and
 * emits Exit, while the close button emits CloseSheet instead.
 */
package ru.belnolor.input_field.presentation.sheet

import androidx.lifecycle.SavedStateHandle
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.input_field.domain.entity.InputFieldResult
import ru.belnolor.input_field.domain.interactor.InputFieldResultPublisher
import ru.belnolor.input_field.navigation.InputLimit
import ru.belnolor.input_field.navigation.InputRequirement
import ru.belnolor.input_field.navigation.InputSheetStartParams
import ru.belnolor.input_field.presentation.sheet.mapper.InputSheetUiDataMapper
import ru.belnolor.util.coroutine.CoroutineRunner

class InputSheetViewModel(
    override val savedStateHandle: SavedStateHandle,
    private val startParams: InputSheetStartParams,
    private val uiDataMapper: InputSheetUiDataMapper,
    private val resultPublisher: InputFieldResultPublisher,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * This must stay above viewState: the viewState initializer calls isActionEnabled and
     * buildCountData, which read payload.value, and Kotlin runs property initializers in
     * declaration order.
     */
    private val payload = createViewPayload(
        InputSheetViewPayload(
            input = startParams.inputInitial
        )
    )
    val viewState =
        createOnActiveLiveData(
            InputSheetViewState(
                title = startParams.title,
                hint = startParams.hint,
                action = isActionEnabled(),
                countStub = buildCountData().countStub,
                maxLength = buildCountData().maxLength,
                count = buildCountData().count,
            )
        )
    val commands = createEventLiveData<InputSheetViewCommand>()

    override fun onInit() {
        super.onInit()
        injectSavedInput()
    }

    override fun onPaused() {
        super.onPaused()
        // The text is saved only here, not on each keystroke, so text typed after the last pause
        // is not in the saved state.
        savedStateHandle[KEY_INPUT] = payload.value.input
    }

    fun submitResult() {
        resultPublisher.publish(InputFieldResult(startParams.id, payload.value.input))
        exit()
    }

    fun onCloseClick() {
        closeSheet()
    }

    fun onInputChanged(input: String) {
        // The read-copy-write of payload runs under a lock on payload, so concurrent callers
        // cannot interleave between the read and the write. updateViewState runs after the lock is
        // released.
        synchronized(payload) {
            payload.value = payload.value.copy(input = input)
        }
        updateViewState()
    }

    fun onFocusChanged(visible: Boolean) {
        // Only a loss of focus (false) produces a command; true is ignored.
        if (!visible) commands.value = InputSheetViewCommand.ClearFocus
    }

    fun showKeyboard() {
        commands.value = InputSheetViewCommand.ShowKeyboard
    }

    private fun injectSavedInput() {
        (savedStateHandle.get<String>(KEY_INPUT) ?: payload.value.input.ifBlank { null })?.let {
            commands.value = InputSheetViewCommand.InjectInput(it)
        }
    }

    private fun updateViewState() {
        val countData = buildCountData()
        // Only the action and counter fields change; title and hint keep the values set at
        // creation.
        viewState.value = viewState.value?.copy(
            action = isActionEnabled(),
            maxLength = countData.maxLength,
            count = countData.count,
            countStub = countData.countStub
        )
    }

    private fun closeSheet() {
        commands.value = InputSheetViewCommand.CloseSheet
    }

    private fun exit() {
        commands.value = InputSheetViewCommand.Exit
    }

    private fun isActionEnabled(): Boolean {
        return when (startParams.requirement) {
            InputRequirement.NoRequirements -> true
            // The action is enabled when either the current or the initial text is non-blank, so a
            // non-blank initial text keeps it on even after the field is cleared.
            InputRequirement.RequiredNotBlank -> payload.value.input.isNotBlank() || startParams.inputInitial.isNotBlank()
        }
    }

    private fun buildCountData(): InputSheetCountData {
        return when (val limit = startParams.limit) {
            // With no limit, the counter and placeholder are empty and maxLength is null.
            InputLimit.Unlimited -> InputSheetCountData("", "", null)
            is InputLimit.Limited -> InputSheetCountData(
                uiDataMapper.formatCounter(
                    payload.value.input,
                    limit.max,
                    payload.value.input.length < limit.max,
                ),
                uiDataMapper.buildPlaceholder(limit.max),
                limit.max
            )
        }
    }

    /**
     * Holds the counter values that both the initial viewState and updateViewState copy into
     * InputSheetViewState.
     */
    class InputSheetCountData(
        val count: CharSequence,
        val countStub: CharSequence,
        val maxLength: Int?
    )

    private companion object {
        private const val KEY_INPUT = "key_input"
    }
}
