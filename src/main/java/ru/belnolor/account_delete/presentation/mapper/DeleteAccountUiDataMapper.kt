/*
 * Builds the account deletion confirmation dialog from string resources: a titled toolbar, a
 * cancel button, a spacer and an accept button. createDialog is the only public entry, and it
 * calls the private builders on each call. So every call reads the strings again and returns new
 * objects. The keys "cancel" and "accept" serve as the widget ids, the button ids and the click
 * ids, which is how a click handler can tell the two buttons apart.
 */
package ru.belnolor.account_delete.presentation.mapper

import ru.belnolor.account_delete.R
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class DeleteAccountUiDataMapper(private val resourceManager: ResourceManager) {
    /**
     * The title is read from resources on each call and converted for the toolbar.
     */
    private fun createToolbar(): ToolbarUiData =
        ToolbarUiData(
            title = resourceManager.getString(R.string.delete_account_title).toCharSequenceString(),
        )

    private fun createButtons(): List<UiData> {
        // Cancel is the primary-style button with a silent click. Accept below is the
        // secondary-style button with a non-silent click. Both get zero padding and the same
        // trailing 0.
        val cancelButton = ActionButtonWidgetUiData(
            id = BUTTON_CANCEL_KEY,
            buttonData = PrimaryButtonUiData(BUTTON_CANCEL_KEY,
                PrimaryButtonData.Content(style = PrimaryButtonStyle.primaryStyle(),
                    title = resourceManager.getString(R.string.delete_account_cancel)
                    .toComponentText(), enabled = true),
                ComponentPadding.zeroPadding,
                clickData = ClickData(BUTTON_CANCEL_KEY, isSilentClick = true)),
            0)

        val acceptButton = ActionButtonWidgetUiData(BUTTON_ACCEPT_KEY,
            buttonData = SecondaryButtonMainUiData(BUTTON_ACCEPT_KEY,
                SecondaryButtonMainData.Content(title = resourceManager.getString(R.string.delete_account_accept)
                    .toComponentText()),
                ComponentPadding.zeroPadding,
                clickData = ClickData(BUTTON_ACCEPT_KEY, isSilentClick = false)),
            0
        )

        // Item order is the display order: cancel first, then an 8-space gap, then accept.
        return buildList {
            addItem { cancelButton }
            addItem { SpaceUiData(Spaces.space8) }
            addItem { acceptButton }
        }
    }

    /**
     * The unnamed second argument is passed as false; the toolbar and items are built fresh for
     * this dialog.
     */
    fun createDialog() : TitledDialogUiData {
        return TitledDialogUiData(toolbar = createToolbar(), false, items = createButtons())
    }

    /**
     * Each key appears three times per button (widget id, button id, ClickData id), so renaming
     * one changes all three together.
     */
    private companion object {
        private const val BUTTON_CANCEL_KEY = "cancel"
        private const val BUTTON_ACCEPT_KEY = "accept"
    }
}
