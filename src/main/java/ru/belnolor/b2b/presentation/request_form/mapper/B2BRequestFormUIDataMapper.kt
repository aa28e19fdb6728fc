/*
 * Turns form state into design-system UI data for a request form shown in a bottom sheet. It
 * builds a header with a title and subtitle, a single numeric text input, a submit and cancel
 * button pair, and toast data from notification blocks. All visible text comes from string
 * resources through ResourceManager and is converted with toComponentText. One loading flag drives
 * both buttons, so callers pass the current state to createActionButtons on every render. The
 * mapper holds no state of its own, and the input's payload is read from TextInputPayloadManager
 * each time the input is built.
 */
package ru.belnolor.b2b.presentation.request_form.mapper

import android.text.InputType
import ru.belnolor.b2b.R
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.common.domain.exceptions.NotificationErrorException
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.design_system.components.text_input.helper.TextInputUiDataMapper
import ru.belnolor.design_system.components.text_input_holder.helper.TextInputPayloadManager
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.ResourceManager

class B2BRequestFormUIDataMapper(
    private val resourceManager: ResourceManager,
    private val textInputUiDataMapper: TextInputUiDataMapper,
    private val textInputPayloadManager: TextInputPayloadManager,
    private val toastNotificationUiMapper: ToastNotificationUiMapper
) {
    /**
     * The same id is used for the widget, the button and its ClickData, so a click on this button
     * arrives with the id cancel. Loading is the only thing that disables it.
     */
    private fun buildCancelButton(isLoadingState: Boolean): ActionButtonWidgetUiData {
        val buttonId = "cancel"
        return ActionButtonWidgetUiData(
            id = buttonId,
            buttonData = SecondaryButtonMainUiData(
                id = buttonId,
                secondaryButtonMainData = SecondaryButtonMainData.Content(
                    title = resourceManager.getString(R.string.a).toComponentText(),
                    enabled = !isLoadingState,
                ),
                padding = ComponentPadding.createHorizontalPadding(),
                clickData = ClickData(buttonId),
            ),
            sidePadding = 0
        )
    }

    private fun buildSubmitButton(
        isSubmitActionEnabled: Boolean,
        isLoadingState: Boolean
    ): ActionButtonWidgetUiData {
        // Both the widget and the click data reuse this id, so click handling must match id_submit
        // exactly.
        val buttonId = "id_submit"
        val primaryButtonStyle = PrimaryButtonStyle.defaultStyle
        return ActionButtonWidgetUiData(
            id = buttonId,
            buttonData = PrimaryButtonUiData(
                id = buttonId,
                primaryButtonData = if (isLoadingState) {
                    // Loading replaces the content entirely, so the title and
                    // isSubmitActionEnabled are ignored while loading. For example, with
                    // isSubmitActionEnabled true and isLoadingState true, this button shows the
                    // Loading variant and the cancel button is disabled.
                    PrimaryButtonData.Loading(style = primaryButtonStyle)
                } else {
                    PrimaryButtonData.Content(
                        style = primaryButtonStyle,
                        title = resourceManager.getString(R.string.b).toComponentText(),
                        enabled = isSubmitActionEnabled,
                    )
                },
                padding = ComponentPadding.createHorizontalPadding(),
                clickData = ClickData(buttonId),
            ),
            sidePadding = 0
        )
    }

    fun createActionButtons(
        isSubmitActionEnabled: Boolean,
        isLoadingState: Boolean
    ): List<ActionButtonWidgetUiData> {
        // Submit comes first and cancel second in the returned list. Both get the same loading
        // flag, so they always agree on whether a request is in progress.
        return listOf(
            buildSubmitButton(isSubmitActionEnabled, isLoadingState),
            buildCancelButton(isLoadingState),
        )
    }

    /**
     * Returns a one-element list. The id passed to toUiData and to getPayload must stay identical,
     * because the payload is looked up by that id. TYPE_CLASS_NUMBER asks for a numeric keyboard.
     */
    fun createCompanyInnInput(enabled: Boolean) = listOf(
        textInputUiDataMapper.toUiData(
            id = "company_inn_input",
            hint = resourceManager.getString(R.string.c).toComponentText(),
            caption = resourceManager.getString(R.string.d).toComponentText(),
            isEnabled = enabled,
            payload = textInputPayloadManager.getPayload("company_inn_input"),
            inputType = InputType.TYPE_CLASS_NUMBER,
        )
    )

    fun createBottomSheetHeader(): BottomSheetHeaderData {
        return BottomSheetHeaderData(
            title = BottomSheetHeaderText.Value(
                resourceManager.getString(R.string.f).toComponentText()
            ),
            subtitle = BottomSheetHeaderText.Value(
                resourceManager.getString(R.string.e).toComponentText()
            ),
        )
    }

    fun mapErrorToToast(error: Throwable): ToastUiData? {
        // Only a NotificationErrorException with a non-null notification block produces a toast.
        // Any other Throwable, or one whose block is null, gives null, so callers must handle the
        // no-toast case.
        return (error as? NotificationErrorException)?.notificationBlock?.let { notificationBlock ->
            toastNotificationUiMapper.toUiData(notificationBlock)
        }
    }

    /**
     * Unlike mapErrorToToast, this always returns a toast, because the notification block is
     * already in hand.
     */
    fun toToastUiData(notification: ToastNotificationUiBlock): ToastUiData {
        return toastNotificationUiMapper.toUiData(notification)
    }

}
