/*
 * Builds the UI models for an email entry screen: a view state that pairs a text input with a
 * primary button, plus an error toast and an information toast. createViewState passes the same
 * loading flag to both builders, so during loading the input is disabled and the button shows its
 * loading form. Strings read through ResourceManager get their first character upper-cased before
 * display. The error toast sends the throwable through errorMessage, which checks connectivity
 * when the toast is built.
 */
package ru.belnolor.settings.presentation.email

import ru.belnolor.components.R
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.text_input.delegate.TextInputUiData
import ru.belnolor.design_system.components.text_input.helper.TextInputUiDataMapper
import ru.belnolor.design_system.components.text_input_holder.helper.TextInputPayloadManager
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.domain.InternetConnection
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.isConnectionError
import ru.belnolor.util.extensions.isInterruptedError

internal class EmailUiDataMapper(
    private val resourceManager: ResourceManager,
    private val textInputUiDataMapper: TextInputUiDataMapper,
    private val textInputPayloadManager: TextInputPayloadManager,
    private val internetConnection: InternetConnection
) {

    /**
     * The throwable's own text is used only when online and the error is neither interrupted nor a
     * connection error. A null message becomes an empty string, which replaceFirstChar leaves
     * empty; "invalid email" comes out as "Invalid email".
     */
    private fun errorMessage(error: Throwable): String {
        // Offline and network-level failures get a generic message instead of the raw one
        val message = if (internetConnection.isConnected() && !error.isInterruptedError && !error.isConnectionError) {
            error.message.orEmpty()
        } else {
            resourceManager.getString(R.string.p)
        }

        return message.replaceFirstChar { it.uppercaseChar() }
    }

    /**
     * The Loading variant takes only the style, so isEnabled and the title are dropped while
     * loading; otherwise a Content button shows the title with the given enabled flag.
     */
    private fun buildButton(isEnabled: Boolean, isLoading: Boolean): PrimaryButtonData {
        return if (isLoading) {
            PrimaryButtonData.Loading(PrimaryButtonStyle.primaryStyle())
        } else {
            PrimaryButtonData.Content(
                style = PrimaryButtonStyle.primaryStyle(),
                title = resourceManager.getString(ru.belnolor.settings.R.string.b).toComponentText(),
                enabled = isEnabled,
            )
        }
    }

    /**
     * Reads the stored payload for this id and forces hasFocus to true, so every view state built
     * here marks the field as focused.
     */
    private fun buildInput(id: String, hasError: Boolean, isEnabled: Boolean): TextInputUiData {
        return textInputUiDataMapper.toUiData(
            id = id,
            hint = resourceManager.getString(ru.belnolor.settings.R.string.f)
                .replaceFirstChar { it.uppercaseChar() }
                .toComponentText(),
            isEnabled = isEnabled,
            hasError = hasError,
            payload = textInputPayloadManager.getPayload(id)
                .copy(hasFocus = true)
        )
    }

    fun createViewState(id: String, hasError: Boolean, isButtonEnabled: Boolean, isLoading: Boolean): EmailViewState {
        return EmailViewState(
            textInputData = buildInput(id, hasError, !isLoading).getTextInputData(),
            primaryButtonData = buildButton(isButtonEnabled, isLoading)
        )
    }

    fun createErrorToast(err: Throwable): ToastUiData {
        return ToastUiData.Information(
            title = resourceManager.getString(R.string.J)
                .replaceFirstChar { it.uppercaseChar() },
            subtitle = errorMessage(err),
            iconStart = ComponentIcon.Image.Drawable(
                resId = ru.belnolor.settings.R.drawable.b,
                tintColor = ColorParams(ru.belnolor.design_system.R.color.y)
            )
        )
    }

    fun createInformationToast(): ToastUiData {
        return ToastUiData.Information(
            title = resourceManager.getString(R.string.l)
                .replaceFirstChar { it.uppercaseChar() },
            subtitle = resourceManager.getString(R.string.m)
                .replaceFirstChar { it.uppercaseChar() },
            iconStart = ComponentIcon.Image.Drawable(ru.belnolor.settings.R.drawable.a)
        )
    }

}
