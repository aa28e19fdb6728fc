/*
 * Builds the display model for a titled dialog from four string resources. The title and
 * description strings go into the toolbar, and the two button labels go into an ordered list of
 * items. That list holds a primary button, a 10 dp gap, a secondary button and a 20 dp trailing
 * gap. Each button's click carries a fixed string id, so a handler can tell the two buttons apart
 * by id rather than by label.
 */
package ru.belnolor.camera_condition.presentation

import androidx.compose.ui.unit.dp
import ru.belnolor.camera_condition.R
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.primary.PrimaryButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.space.SpaceUiData
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

class ConditionCameraDialogFactory(
    private val resourceManager: ResourceManager,
) {

    fun buildDialogData(): TitledDialogUiData {
        // Title and description are converted with toCharSequenceString for the toolbar, while the
        // two button labels stay plain String values for the button text configuration.
        val title = resourceManager.getString(R.string.condition_camera_dialog_title).toCharSequenceString()
        val description = resourceManager.getString(R.string.condition_camera_dialog_description).toCharSequenceString()
        val confirmText = resourceManager.getString(R.string.condition_camera_dialog_primary_button)
        val cancelText = resourceManager.getString(R.string.condition_camera_dialog_secondary_button)

        return TitledDialogUiData(
            toolbar = ToolbarUiData(
                title = title,
                subTitle = description,
            ),
            false,
            items = buildList {
                // The receiver of buildList is passed in as the mutable target, so the order of
                // the addItem calls below is the order in which the items are displayed.
                buildDialogActions(confirmText, cancelText, this)
            },
        )
    }

    private fun buildDialogActions(
        confirmText: String,
        cancelText: String,
        items: MutableList<UiData>,
    ) {
        items.addItem { createCancelButton(confirmText) }
        items.addItem { createSmallSpace() }
        items.addItem { createAcceptButton(cancelText) }
        items.addItem { createLargeSpace() }
    }

    /**
     * The primary Big button shows the confirm string, but its click carries the CANCEL id.
     */
    private fun createCancelButton(confirmText: String): UiData {
        return PrimaryButtonUiData.Big(
            textConfiguration = ButtonUiData.TextConfiguration(title = confirmText),
            uiAction = CommonUiActions.Click(ClickData(CANCEL)),
        )
    }

    private fun createSmallSpace(): UiData {
        return SpaceUiData(heightDp = 10.dp)
    }

    /**
     * The secondary Big button shows the cancel string, and its click carries the ACCEPT id.
     * Handlers act on this id, not on the label.
     */
    private fun createAcceptButton(cancelText: String): UiData {
        return SecondaryButtonUiData.Big(
            textConfiguration = ButtonUiData.TextConfiguration(title = cancelText),
            uiAction = CommonUiActions.Click(ClickData(ACCEPT)),
        )
    }

    private fun createLargeSpace(): UiData {
        return SpaceUiData(heightDp = 20.dp)
    }

    /**
     * These ids are the only link between a button and its handler, so renaming them changes which
     * button any id check matches.
     */
    private companion object {

        const val ACCEPT = "accept"

        const val CANCEL = "cancel"
    }
}
