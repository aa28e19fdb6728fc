/*
 * Builds the UI data for the promo activation screen from string resources: a submit button
 * widget, a code text input and a bottom sheet header. Button and input each come back as a
 * one-element list, and the input is built from the payload TextInputPayloadManager currently
 * holds for the given id.
 */
package ru.belnolor.promocode.presentation.activation.mapper

import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.text_input.helper.TextInputUiDataMapper
import ru.belnolor.design_system.components.text_input_holder.helper.TextInputPayloadManager
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.promocode.R
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.ResourceManager

internal class PromoActivationUIDataMapper(
    private val resourceManager: ResourceManager,
    private val textInputUiDaMapper: TextInputUiDataMapper,
    private val textInputPayloadManager: TextInputPayloadManager,
) {

    /**
     * The same id goes into the widget, the button and its ClickData, so a click reports that id.
     */
    fun submitButton(
        id: String,
        isEnabled: Boolean,
        isLoading: Boolean,
    ): List<ActionButtonWidgetUiData> {
        val data = PrimaryButtonUiData(
            id = id,
            primaryButtonData = if (isLoading) {
                PrimaryButtonData.Loading(PrimaryButtonStyle.largeStyle)
            } else {
                PrimaryButtonData.Content(
                    style = PrimaryButtonStyle.largeStyle,
                    title = resourceManager.getString(R.string.b).toComponentText(),
                    enabled = isEnabled,
                )
            },
            padding = ComponentPadding.horizontalPadding,
            clickData = ClickData(id),
        )
        // Side padding is zero here; horizontal spacing comes from the button's own
        // ComponentPadding.horizontalPadding.
        val widget = ActionButtonWidgetUiData(
            id = id,
            buttonData = data,
            sidePadding = 0,
        )
        return listOf(widget)
    }

    /**
     * The error and enabled states come from the caller on each call, while everything else in the
     * payload is read fresh from TextInputPayloadManager for this id.
     */
    fun textInput(
        id: String,
        hasError: Boolean,
        isEnabled: Boolean,
        forceFocus: Boolean,
    ): List<Any> {
        return listOf(
            textInputUiDaMapper.toUiData(
                id = id,
                hint = resourceManager.getString(R.string.c).toComponentText(),
                isEnabled = isEnabled,
                hasError = hasError,
                payload = textInputPayloadManager.getPayload(id).let {
                    // forceFocus can only switch focus on; when it is false the stored payload is
                    // passed as is, including whatever hasFocus it already had.
                    if (forceFocus) it.copy(hasFocus = true)
                    else it
                },
            ),
        )
    }

    /**
     * Only a title is set, taken from a string resource.
     */
    fun header(): BottomSheetHeaderData = BottomSheetHeaderData(
        title = BottomSheetHeaderText.Value(resourceManager.getString(R.string.e).toComponentText()),
    )
}
