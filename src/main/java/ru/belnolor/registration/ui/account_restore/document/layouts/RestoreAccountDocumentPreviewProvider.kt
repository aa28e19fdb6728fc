/*
 * Supplies sample screen states for Compose previews of the document step. Each sample copies one
 * base state and changes only the field value, field state, hint and button state. In order, they
 * walk through the flow: empty start, first character typed, full number entered with the button
 * shown, request in flight with the field disabled and a loader, a not-found error with the button
 * back, then two lockouts with the field disabled and the button hidden.
 */
package ru.belnolor.registration.ui.account_restore.document.layouts

import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import kotlin.sequences.Sequence

import ru.belnolor.design_system.compose.text_input.InputFieldHint
import ru.belnolor.design_system.compose.text_input.InputFieldState
import ru.belnolor.design_system.compose.text_input.standard.StandardInputFieldUiData
import ru.belnolor.registration.presentation.account_restore.document.data.RestoreAccountDocumentScreenUiData

class RestoreAccountDocumentPreviewProvider : PreviewParameterProvider<RestoreAccountDocumentScreenUiData> {

    /**
     * Empty, editable text field with a caption and no hint, in the Default state, and with the
     * button Gone, so the button only appears in samples that set it to Visible or Loading.
     */
    private val baseData = RestoreAccountDocumentScreenUiData(
        inputFieldUiData = StandardInputFieldUiData(
            key = "document",
            hint = null,
            isEditable = true,
            keyboardType = KeyboardType.Text,
            caption = "Номер документа",
            value = "",
            state = InputFieldState.Default
        ),
        buttonState = RestoreAccountDocumentScreenUiData.ButtonState.Gone,
    )

    /**
     * The getter builds a new sequence on every read, giving seven states. Because copy keeps
     * every field it is not given, the key, caption, editability and keyboard type stay the same
     * across all of them, and a hint appears only where one is set.
     */
    override val values: Sequence<RestoreAccountDocumentScreenUiData>
        get() = sequenceOf(
            baseData, // Исходное состояние
            baseData.copy(
                inputFieldUiData = baseData.inputFieldUiData.copy(
                    value = "1",
                    state = InputFieldState.InProgress,
                )
            ), //Начало ввода
            baseData.copy(
                inputFieldUiData = baseData.inputFieldUiData.copy(
                    value = "5215389166",
                    state = InputFieldState.InProgress,
                ),
                buttonState = RestoreAccountDocumentScreenUiData.ButtonState.Visible
            ), // Ввод завершен ( активация кнопки)
            baseData.copy(
                inputFieldUiData = baseData.inputFieldUiData.copy(
                    value = "5215389166",
                    state = InputFieldState.Disabled,
                ),
                buttonState = RestoreAccountDocumentScreenUiData.ButtonState.Loading
            ), //Отправлен запрос (загрузка)
            baseData.copy(
                inputFieldUiData = baseData.inputFieldUiData.copy(
                    value = "5215389166",
                    hint = InputFieldHint.Error("Не нашли аккаунт с таким документом"),
                    state = InputFieldState.Error,
                ),
                buttonState = RestoreAccountDocumentScreenUiData.ButtonState.Visible
            ), //Ошибка
            baseData.copy(
                inputFieldUiData = baseData.inputFieldUiData.copy(
                    value = "5215389166",
                    hint = InputFieldHint.Error("Много попыток, попробуй снова через 5 минут"),
                    state = InputFieldState.Disabled,
                ),
                buttonState = RestoreAccountDocumentScreenUiData.ButtonState.Gone
            ), //Блок 5минут
            baseData.copy(
                inputFieldUiData = baseData.inputFieldUiData.copy(
                    value = "5215389166",
                    hint = InputFieldHint.Error("Много попыток, попробуй снова через 60 минут"),
                    state = InputFieldState.Disabled,
                ),
                buttonState = RestoreAccountDocumentScreenUiData.ButtonState.Gone
            ), //Блок 60минут
        )

    private companion object
}
