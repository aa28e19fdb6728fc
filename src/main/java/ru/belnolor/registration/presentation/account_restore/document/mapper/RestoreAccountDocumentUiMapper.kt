/*
 * Builds the screen state for entering a document number while restoring an account.
 * createInitialData gives an empty field with the button hidden. mapToUiData rebuilds the field
 * and button state from the current input, the loading flag, the ban flag and the error text. Both
 * methods use the same field id and placeholder string.
 */
package ru.belnolor.registration.presentation.account_restore.document.mapper

import ru.belnolor.design_system.compose.text_input.DefaultInputFieldComponent
import ru.belnolor.design_system.compose.text_input.InputFieldHint
import ru.belnolor.design_system.compose.text_input.InputFieldState
import ru.belnolor.design_system.compose.text_input.standard.StandardInputFieldUiData
import ru.belnolor.registration.R
import ru.belnolor.registration.presentation.account_restore.document.data.RestoreAccountDocumentScreenUiData
import ru.belnolor.util.domain.ResourceManager

internal class RestoreAccountDocumentUiMapper(
    private val resourceManager: ResourceManager,
) {

    fun createInitialData(): RestoreAccountDocumentScreenUiData {
        return RestoreAccountDocumentScreenUiData(
            inputFieldUiData = StandardInputFieldUiData(
                fieldId = "documentNumberIdInputField",
                value = "",
                placeholder = resourceManager.getString(R.string.W)
            ),
            buttonState = RestoreAccountDocumentScreenUiData.ButtonState.Gone,
        )
    }

    fun mapToUiData(
        documentNumber: String,
        isLoadingData: Boolean,
        isUserBanned: Boolean,
        errorMessage: String?,
    ): RestoreAccountDocumentScreenUiData {
        // Whitespace is not counted here, so "12 3" counts as 3 and keeps the button hidden, while
        // "12 34" counts as 4.
        val documentNumberLength = documentNumber.filterNot { it.isWhitespace() }.length

        // Loading wins over every other case. Otherwise the button appears only for at least four
        // non-whitespace characters and a user who is not banned.
        val buttonState = when {
            isLoadingData -> RestoreAccountDocumentScreenUiData.ButtonState.Loading
            documentNumberLength >= 4 && !isUserBanned -> RestoreAccountDocumentScreenUiData.ButtonState.Visible
            else -> RestoreAccountDocumentScreenUiData.ButtonState.Gone
        }

        // Branch order matters: a disabled field hides any error, and an error beats Filled.
        // Filled checks the raw length, so whitespace-only input shows as filled while the button
        // stays hidden.
        val fieldState = when {
            isLoadingData || isUserBanned -> InputFieldState.Disabled
            errorMessage != null -> InputFieldState.Error
            documentNumber.length > 0 -> InputFieldState.Filled
            else -> InputFieldState.Default
        }

        // The clear icon is present only for non-empty input, and the error hint only when
        // errorMessage is non-null.
        return RestoreAccountDocumentScreenUiData(
            inputFieldUiData =  StandardInputFieldUiData(
                fieldId = "documentNumberIdInputField",
                value = documentNumber,
                placeholder = resourceManager.getString(R.string.W),
                iconClearText = documentNumber.takeIf { it.isNotEmpty() }
                    ?.let { DefaultInputFieldComponent.createIcon() },
                state = fieldState,
                hint = errorMessage?.let(InputFieldHint::Error),
            ),
            buttonState = buttonState
        )
    }
}
