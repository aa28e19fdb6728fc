/*
 * Builds the disclaimer sheet's display data from string resources. It makes a fixed title and
 * subtitle, a primary "new request" button and a secondary cancel button. Only the new-request id
 * is exposed. The cancel button uses the literal id "cancel", which the view model has no branch
 * for, so the action processor's cancel handling deals with it.
 */
package ru.belnolor.forgotten.presentation.mapper

import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.forgotten.R
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.ResourceManager

internal class ForgottenDisclaimerUiDataMapper(
    private val resourceManager: ResourceManager,
) {

    /**
     * The same value is used for the widget, the button and the ClickData id, so a click's dataId
     * equals this property.
     */
    val newRequestButtonId: String get() = "id_new_request"

    /**
     * The new-request button comes first and uses the primary style. Cancel comes second and uses
     * the secondary style. Both have zero padding.
     */
    fun buildButtons(): List<ActionButtonWidgetUiData> {
        return listOf(
            ActionButtonWidgetUiData(
                id = newRequestButtonId,
                buttonData = PrimaryButtonUiData(
                    id = newRequestButtonId,
                    primaryButtonData = PrimaryButtonData.Content(
                        style = PrimaryButtonStyle.defaultStyle,
                        title = resourceManager.getString(R.string.forgotten_disclaimer_new_request).toComponentText(),
                    ),
                    padding = ComponentPadding.zeroPadding,
                    clickData = ClickData(id = newRequestButtonId)
                ),
                sidePadding = 0
            ),
            ActionButtonWidgetUiData(
                id = "cancel",
                buttonData = SecondaryButtonMainUiData(
                    id = "cancel",
                    secondaryButtonMainData = SecondaryButtonMainData.Content(
                        title = resourceManager.getString(R.string.forgotten_disclaimer_cancel).toComponentText(),
                    ),
                    padding = ComponentPadding.zeroPadding,
                    clickData = ClickData(id = "cancel")
                ),
                sidePadding = 0
            )
        )
    }

    /**
     * Takes no parameters. The header text depends only on the string resources.
     */
    fun buildHeader(): BottomSheetHeaderData {
        return BottomSheetHeaderData(
            title = BottomSheetHeaderText.Value(
                resourceManager.getString(R.string.forgotten_disclaimer_title).toComponentText()
            ),
            subtitle = BottomSheetHeaderText.Value(
                resourceManager.getString(R.string.forgotten_disclaimer_subtitle).toComponentText()
            )
        )
    }

    private companion object
}
