/*
 * Builds the dialog models for the offline mode screens. Each public method returns a fresh
 * TitledDialogUiData: a toolbar with an illustration sized from the companion's shared width and
 * height, plus an items list of buttons, spacers, text and list groups in display order. Strings
 * come from the injected ResourceManager, except the no-internet dialog, which is handed to
 * InternetErrorDialogFactory. No state changes between calls, so the methods can run in any order.
 * Clickable items carry string ids in ClickData, and several ids ("bleCloseCar", "bleOpenCar",
 * "bleCloseSuccessCommand", "call_us") recur across methods, so renaming one means matching every
 * copy.
 */
package ru.belnolor.offline_mode.presentation.mapper

import android.view.Gravity
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ru.belnolor.components.data.TextStyle
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.data.ui.action_button.GridActionButtonsUiData
import ru.belnolor.components.presentation.dialog_factory.InternetErrorDialogFactory
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.primary.PrimaryButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.buttons.styles.ButtonContentStyle
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.design_system.compose.list_item.ListItemSize
import ru.belnolor.design_system.compose.list_item.ListItemStyle
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.offline_mode.R
import ru.belnolor.offline_mode.domain.entity.OfflineRentInfo
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class OfflineModeUiMapper(
    private val dialogFactory: InternetErrorDialogFactory,
    private val resourceManager: ResourceManager,
) {

    /**
     * Passes the title, subtitle and car drawable to createIllustratedDialog, so the dialog holds
     * a loader button rather than a labelled action.
     */
    fun createFirstIllustrationDialog(): TitledDialogUiData {
        return createIllustratedDialog(
            title = resourceManager.getString(R.string.offline_first_illustration_title),
            subTitle = resourceManager.getString(R.string.offline_first_illustration_subtitle),
            illustrationResId = R.drawable.ic_first_dialog_cars,
        )
    }

    /**
     * Same shape as the first illustration dialog; only the string resources and the drawable
     * differ.
     */
    fun createSecondIllustrationDialog(): TitledDialogUiData {
        return createIllustratedDialog(
            title = resourceManager.getString(R.string.offline_second_illustration_title),
            subTitle = resourceManager.getString(R.string.offline_second_illustration_subtitle),
            illustrationResId = R.drawable.ic_second_dialog_cars,
        )
    }

    /**
     * Built entirely by the shared factory with the NO_INTERNET type, so it uses neither this
     * class's strings nor iconWidth and iconHeight.
     */
    fun createNoInternetDialog(): TitledDialogUiData {
        return dialogFactory.createErrorDialogData(ErrorUiMapper.NoConnectionType.NO_INTERNET)
    }

    /**
     * The "bleCloseCar" id here matches the close button in createCarActionButtons, so both report
     * the same id. This button's ClickData passes true as its third argument, while the grid's
     * passes false.
     */
    fun createCloseCarDialog(): TitledDialogUiData {
        return createActionDialog(
            title = resourceManager.getString(R.string.offline_close_car_dialog_title),
            subTitle = resourceManager.getString(R.string.offline_close_car_dialog_subtitle),
            actionTitle = resourceManager.getString(R.string.offline_close_the_car),
            actionId = "bleCloseCar",
        )
    }

    /**
     * Mirrors createCloseCarDialog with "bleOpenCar", the same id the open button in
     * createCarActionButtons uses.
     */
    fun createOpenCarDialog(): TitledDialogUiData {
        return createActionDialog(
            title = resourceManager.getString(R.string.offline_open_car_telegram_dialog_title),
            subTitle = resourceManager.getString(R.string.offline_open_car_dialog_subtitle),
            actionTitle = resourceManager.getString(R.string.offline_open_the_car),
            actionId = "bleOpenCar",
        )
    }

    /**
     * A single secondary button labelled with R.string.continue_, then a space20 spacer. Its id,
     * "bleCloseSuccessCommand", is also the id of the close button in createSupportDialog, so the
     * two buttons report the same id despite different labels.
     */
    fun createCloseSuccessDialog(): TitledDialogUiData {
        return TitledDialogUiData(
            toolbar = ToolbarUiData(
                illustration = Icon.Drawable(resId = R.drawable.ic_dialog_support, width = iconWidth, height = iconHeight),
                title = resourceManager.getString(R.string.offline_offline_success_ending_header).toCharSequenceString(),
                subTitle = resourceManager.getString(R.string.offline_offline_success_ending_description)
                    .toCharSequenceString(),
            ),
            divider = false,
            items = buildList {
                // The button is added before the spacer, so the spacer ends up as padding below
                // the button.
                addItem {
                    createSecondaryActionButton(
                        actionId = "bleCloseSuccessCommand",
                        title = resourceManager.getString(R.string.continue_),
                    )
                }
                addItem { createSpaceItem() }
            }
        )
    }

    /**
     * Item order is space8, the four-option support group, space8, the hint text, space20, the
     * close button, space20. The list shows them in the order they are added.
     */
    fun createSupportDialog(): TitledDialogUiData {
        return TitledDialogUiData(
            toolbar = ToolbarUiData(
                illustration = Icon.Drawable(resId = R.drawable.ic_dialog_support, width = iconWidth, height = iconHeight),
                title = resourceManager.getString(R.string.offline_support_dialog_title).toCharSequenceString(),
                subTitle =resourceManager.getString(R.string.offline_support_dialog_subtitle).toCharSequenceString(),
            ),
            divider = false,
            items = buildList {
                addItem { createLargeSpaceItem() }
                addItem { createSupportOptionsItem() }
                addItem { createLargeSpaceItemAfterUser() }
                addItem { createSupportTextItem() }
                addItem { createSpaceItemBeforeText() }
                // Reuses the "bleCloseSuccessCommand" id from createCloseSuccessDialog, with the
                // R.string.close label instead.
                addItem { createCloseSuccessButton() }
                addItem { createSpaceItemAfterText() }
            }
        )
    }

    /**
     * Only the first group depends on rentInfo. The user row is left out when rentInfo.userName is
     * empty, so the group can have three rows instead of four.
     */
    fun createRentDialog(rentInfo: OfflineRentInfo): TitledDialogUiData {
        return TitledDialogUiData(
            toolbar = ToolbarUiData(
                illustration = Icon.Drawable(resId = R.drawable.ic_second_second_dialog_cars, width = iconWidth, height = iconHeight),
                title = resourceManager.getString(R.string.offline_info_button_title).toCharSequenceString(),
                subTitle = resourceManager.getString(R.string.offline_info_dialog_rent_title).toCharSequenceString(),
            ),
            divider = false,
            items = buildList {
                addItem { createRentInfoGroupItem(rentInfo) }
                addItem { createCarActionButtonsItem() }
                addItem { createSpaceItemAfterRent() }
            }
        )
    }

    /**
     * Shared by the open-car and close-car dialogs. It always uses the ic_position illustration
     * and adds one primary button followed by a space20 spacer.
     */
    private fun createActionDialog(
        title: String,
        subTitle: String,
        actionTitle: String,
        actionId: String,
    ): TitledDialogUiData {
        return TitledDialogUiData(
            toolbar = ToolbarUiData(
                illustration = Icon.Drawable(resId = R.drawable.ic_position, width = iconWidth, height = iconHeight),
                title = title.toCharSequenceString(),
                subTitle = subTitle.toCharSequenceString(),
            ),
            divider = false,
            items = buildList {
                // actionId becomes both the widget id and the id in the button's ClickData.
                addItem { createActionButtonItem(actionId, actionTitle) }
                addItem { createSpaceItemBeforeButtons() }
            }
        )
    }

    /**
     * Shared by the two illustration dialogs. The title string doubles as the loader button's id,
     * so the two dialogs get different button ids only while their titles differ.
     */
    private fun createIllustratedDialog(
        title: String,
        subTitle: String,
        @DrawableRes illustrationResId: Int,
    ): TitledDialogUiData {
        return TitledDialogUiData(
            toolbar = ToolbarUiData(
                illustration = Icon.Drawable(resId = illustrationResId, width = iconWidth, height = iconHeight),
                title = title.toCharSequenceString(),
                subTitle = subTitle.toCharSequenceString(),
            ),
            divider = false,
            items = buildList {
                addItem { createLoaderButton(title) }
                addItem { createSpaceItem() }
            }
        )
    }

    /**
     * createSpaceItemBeforeButtons, createSpaceItemAfterRent, createSpaceItemBeforeText and
     * createSpaceItemAfterText return the same space20 spacer. Each is a separate method, so
     * changing one spacing leaves the others untouched.
     */
    private fun createSpaceItem(): UiData {
        return SpaceUiData(Spaces.space20)
    }

    /**
     * Sets only the Loader left configuration and zero side padding. No text or uiAction is passed
     * here, so the button gets whatever defaults PrimaryButtonUiData.Big defines for those.
     */
    private fun createLoaderButton(id: String): UiData {
        return ActionButtonWidgetUiData(
            id = id,
            buttonData = PrimaryButtonUiData.Big(
                leftConfiguration = ButtonUiData.LeftConfiguration.Loader,
            ),
            sidePadding = 0,
        )
    }

    /**
     * Calls createPrimaryActionButton without an icon, so the button's leftConfiguration is null.
     */
    private fun createActionButtonItem(
        actionId: String,
        actionTitle: String,
    ): UiData {
        return createPrimaryActionButton(actionId, actionTitle)
    }

    private fun createSpaceItemBeforeButtons(): UiData {
        return SpaceUiData(Spaces.space20)
    }

    /**
     * Plain pass-through to createRentInfoGroup.
     */
    private fun createRentInfoGroupItem(rentInfo: OfflineRentInfo): UiData {
        return createRentInfoGroup(rentInfo)
    }

    /**
     * Plain pass-through to createCarActionButtons.
     */
    private fun createCarActionButtonsItem(): UiData {
        return createCarActionButtons()
    }

    private fun createSpaceItemAfterRent(): UiData {
        return SpaceUiData(Spaces.space20)
    }

    /**
     * Returns space8, as createLargeSpaceItemAfterUser does, not the space20 used by the other
     * spacers.
     */
    private fun createLargeSpaceItem(): UiData {
        return SpaceUiData(Spaces.space8)
    }

    private fun createSupportOptionsItem(): UiData {
        return createSupportOptionsGroup()
    }

    private fun createLargeSpaceItemAfterUser(): UiData {
        return SpaceUiData(Spaces.space8)
    }

    /**
     * The colour is read with resourceManager.getInt from a colour resource and the text is
     * aligned to Gravity.START. It is a plain text item with no click action.
     */
    private fun createSupportTextItem(): UiData {
        return TextUiData(
            text = resourceManager.getString(R.string.offline_call_us_hint).toCharSequenceString(),
            style = TextStyle(
                appearance = R.style.TextM,
                color = resourceManager.getInt(R.color.primary_2),
                gravity = Gravity.START,
            ),
        )
    }

    private fun createSpaceItemBeforeText(): UiData {
        return SpaceUiData(Spaces.space20)
    }

    private fun createCloseSuccessButton(): UiData {
        return createSecondaryActionButton(
            actionId = "bleCloseSuccessCommand",
            title = resourceManager.getString(R.string.close),
        )
    }

    private fun createSpaceItemAfterText(): UiData {
        return SpaceUiData(Spaces.space20)
    }

    /**
     * A grid of two buttons, close first and then open. Only the close button gets the Warning
     * content style. Both pass false as the third ClickData argument, unlike the true that
     * createPrimaryActionButton and createSecondaryActionButton pass.
     */
    private fun createCarActionButtons(): UiData {
        return GridActionButtonsUiData(
            uiItems = listOf(
                ActionButtonWidgetUiData(
                    id = "bleCloseCar",
                    buttonData = PrimaryButtonUiData.Big(
                        textConfiguration = ButtonUiData.TextConfiguration(
                            title = resourceManager.getString(R.string.offline_close_the_car_button),
                        ),
                        contentStyle = ButtonContentStyle.Warning,
                        uiAction = CommonUiActions.Click(ClickData("bleCloseCar", null, false)),
                    ),
                    sidePadding = 0,
                ),
                ActionButtonWidgetUiData(
                    id = "bleOpenCar",
                    buttonData = PrimaryButtonUiData.Big(
                        textConfiguration = ButtonUiData.TextConfiguration(
                            title = resourceManager.getString(R.string.offline_open_the_car_button),
                        ),
                        uiAction = CommonUiActions.Click(ClickData("bleOpenCar", null, false)),
                    ),
                    sidePadding = 0,
                ),
            )
        )
    }

    /**
     * Returns null only for an exactly empty name; a name of spaces still produces a row. The null
     * is dropped by listOfNotNull in createRentInfoGroup.
     */
    private fun createUserInfoItem(userName: String): ListItemUiData? {
        if (userName.isEmpty()) {
            return null
        }
        return ListItemUiData(
            id = "bleInfoUserData",
            iconStart = ComponentIcon.Image.Drawable(R.drawable.ic_user),
            leftConfiguration = ListItemUiData.LeftConfiguration(title = userName),
        )
    }

    /**
     * Rows appear in this order: user (if any), car, end rent, call us.
     */
    private fun createRentInfoGroup(rentInfo: OfflineRentInfo): ListItemGroupUiData {
        val items = listOfNotNull(
            createUserInfoItem(rentInfo.userName),
            createCarInfoItem(carModel = rentInfo.carName, carNumber = rentInfo.carNumber),
            createEndRentItem(),
            createCallUsItem(),
        )

        // The group id is the list's toString, which joins each item's own string form. The id
        // therefore changes whenever row content changes, for example with a different user name
        // or car number.
        return ListItemGroupUiData(
            items = items,
            id = items.toString(),
        )
    }

    /**
     * carModel is the title and carNumber the subtitle. The row has a fixed id and no click
     * action.
     */
    private fun createCarInfoItem(carModel: String, carNumber: String): ListItemUiData {
        return ListItemUiData(
            id = "bleInfoCarInfo",
            iconStart = ComponentIcon.Image.Drawable(R.drawable.ic_car_2),
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = carModel,
                subtitle = ListItemUiData.LeftConfiguration.Subtitle(carNumber),
            ),
        )
    }

    /**
     * The "endRent" string serves as both the row id and the ClickData id, and the row shows an
     * arrow icon on the right.
     */
    private fun createEndRentItem(): ListItemUiData {
        return ListItemUiData(
            id = "endRent",
            iconStart = ComponentIcon.Image.Drawable(R.drawable.ic_flag),
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = resourceManager.getString(R.string.offline_end_rent_button),
            ),
            rightConfiguration = ListItemUiData.RightConfiguration.TextIcon(
                icon = ComponentIcon.Image.Drawable(R.drawable.ic_input_arrow_up),
            ),
            uiAction = CommonUiActions.Click(ClickData("endRent", null, false)),
        )
    }

    /**
     * Same layout as the end-rent row, with "call_us" as both row id and click id.
     */
    private fun createCallUsItem(): ListItemUiData {
        return ListItemUiData(
            id = "call_us",
            iconStart = ComponentIcon.Image.Drawable(R.drawable.ic_support),
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = resourceManager.getString(R.string.offline_call_us_button),
            ),
            rightConfiguration = ListItemUiData.RightConfiguration.TextIcon(
                icon = ComponentIcon.Image.Drawable(R.drawable.ic_input_arrow_up),
            ),
            uiAction = CommonUiActions.Click(ClickData("call_us", null, false)),
        )
    }

    /**
     * Every option built here has the id "call_us", the same as createCallUsItem, so all four
     * support rows share one id. No uiAction is passed, unlike createCallUsItem, and the rows use
     * the Small size and Invert style.
     */
    private fun createSupportItem(@DrawableRes iconResId: Int, @StringRes titleResId: Int): ListItemUiData {
        return ListItemUiData(
            id = "call_us",
            size = ListItemSize.Small,
            style = ListItemStyle.Invert,
            iconStart = ComponentIcon.Image.Drawable(iconResId),
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = resourceManager.getString(titleResId),
            ),
        )
    }
    /**
     * Four rows in a fixed order: chat, phone, email, messenger. The group id comes from the
     * list's toString, as in createRentInfoGroup.
     */
    private fun createSupportOptionsGroup(): UiData {
        val supportItems = listOf(
            createSupportItem(R.drawable.ic_chat, R.string.offline_call_us_dialog_chat),
            createSupportItem(R.drawable.ic_call, R.string.offline_call_us_dialog_phone),
            createSupportItem(R.drawable.ic_message, R.string.offline_call_us_dialog_email),
            createSupportItem(R.drawable.ic_badge, R.string.offline_call_us_dialog_messenger),
        )

        return ListItemGroupUiData(
            id = supportItems.toString(),
            items = supportItems
        )
    }

    /**
     * When icon is null, leftConfiguration is null and the button has no leading image. When it is
     * given, the icon is wrapped in LeftConfiguration.Image. The click reuses actionId and passes
     * true as the third ClickData argument.
     */
    private fun createPrimaryActionButton(actionId: String, title: String, icon: ComponentIcon.Image? = null): UiData {
        return ActionButtonWidgetUiData(
            id = actionId,
            buttonData = PrimaryButtonUiData.Big(
                leftConfiguration = icon?.let { ButtonUiData.LeftConfiguration.Image(it) },
                textConfiguration = ButtonUiData.TextConfiguration(title = title),
                uiAction = CommonUiActions.Click(ClickData(actionId, null, true)),
            ),
            sidePadding = 0,
        )
    }

    /**
     * The secondary counterpart of createPrimaryActionButton, with no icon option; its click data
     * is built the same way.
     */
    private fun createSecondaryActionButton(actionId: String, title: String): UiData {
        return ActionButtonWidgetUiData(
            id = actionId,
            buttonData = SecondaryButtonUiData.Big(
                textConfiguration = ButtonUiData.TextConfiguration(title = title),
                uiAction = CommonUiActions.Click(ClickData(actionId, null, true))
            ),
            sidePadding = 0,
        )
    }

    /**
     * The width and height are computed once in the companion and shared by every illustration
     * this class builds. The no-internet dialog is the exception, since its factory supplies its
     * own icon.
     */
    companion object {

        /**
         * 156 dp wide by 132 dp tall, converted to pixels with dpToPx.
         */
        private val iconWidth = 156.dpToPx()
        private val iconHeight = 132.dpToPx()
    }
}
