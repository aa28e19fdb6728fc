/*
 * Builds the UI data for the end-rent dialog. The dialog has a toolbar with a localized title, a
 * subtitle and a fixed-size illustration, then one call-us action button and a trailing space. The
 * only state is the ResourceManager, so each call to createDialogData builds new objects from the
 * current string resources. Clicks from the button carry the id "call_us", and the click handler
 * has to match that string.
 */
package ru.belnolor.components.presentation.dialog_factory

import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.primary.PrimaryButtonUiData
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.resources.R
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.ResourceManager

class EndRentDialogFactory(
    private val resourceManager: ResourceManager,
) {

    /**
     * Items render in the order they are added, so the button comes first and the space after it
     * acts as bottom padding. The divider flag is passed as false.
     */
    fun createDialogData() = TitledDialogUiData(
        toolbar = ToolbarUiData(
            title = resourceManager.getString(R.string.end_rent_dialog_title).toCharSequenceString(),
            subTitle = resourceManager.getString(R.string.end_rent_dialog_subtitle).toCharSequenceString(),
            illustration = Icon.Drawable(
                resId = R.drawable.img_end_rent_dialog,
                width = dialogWidth,
                height = dialogHeight,
            ),
        ),
        divider = false,
        items = buildList {
            addItem { createCallUsButton() }
            addItem { SpaceUiData(Spaces.space20) }
        },
    )

    /**
     * The widget id and the ClickData id are both "call_us", so renaming one without the other
     * splits them. This click is marked silent, unlike the list rows in the internet-error dialog.
     */
    private fun createCallUsButton(): ActionButtonWidgetUiData =
        ActionButtonWidgetUiData(
            id = "call_us",
            buttonData = PrimaryButtonUiData.Big(
                leftConfiguration = ButtonUiData.LeftConfiguration.Image(
                    icon = ComponentIcon.Image.Drawable(R.drawable.ic_end_rent_call_us),
                ),
                textConfiguration = ButtonUiData.TextConfiguration(
                    title = resourceManager.getString(R.string.end_rent_dialog_call_us),
                ),
                uiAction = CommonUiActions.Click(
                    clickData = ClickData(
                        id = "call_us",
                        isSilentClick = true,
                    ),
                ),
            ),
            sidePadding = 0,
        )

    private companion object {
        // Both sizes are converted from dp to pixels once, when the companion is first used, and
        // every dialog shares them. The illustration is 156 by 132 dp.
        private val dialogWidth = 156.dpToPx()
        private val dialogHeight = 132.dpToPx()
    }
}
