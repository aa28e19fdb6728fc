/*
 * Builds the UI data for the connectivity-error dialog. The title and subtitle are chosen by
 * NoConnectionType, followed by a group of rows, a spacer, a retry button and a trailing spacer.
 * The text comes from ResourceManager and the retry button's look from ActionButtonStyleProvider's
 * secondary style. The optional user-id row reads the profile interactor's cached data each time
 * the dialog is built, so it reflects whatever is cached at that moment. The click ids "retry",
 * "endRent" and "call_us" are what the screen's click handling sees. Retry is sent as a silent
 * click, while both tappable rows are not.
 */
package ru.belnolor.components.presentation.dialog_factory

import ru.belnolor.components.R
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.data.ui.action_button.ActionButtonUiData
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper.NoConnectionType.BAD_CONNECTION
import ru.belnolor.components.presentation.mapper.ErrorUiMapper.NoConnectionType.NO_INTERNET
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.ResourceManager

class InternetErrorDialogFactory(
    private val resourceManager: ResourceManager,
    private val actionButtonStyleProvider: ActionButtonStyleProvider,
    private val profileInteractor: GetProfileInteractor,
) {

    /**
     * Both `when` blocks cover the enum with no `else`. Adding a new NoConnectionType value stops
     * compilation here until both the title and the subtitle handle it.
     */
    fun createErrorDialogData(errorType: ErrorUiMapper.NoConnectionType) = TitledDialogUiData(
        toolbar = ToolbarUiData(
            title = when (errorType) {
                NO_INTERNET -> resourceManager.getString(R.string.internet_error_no_internet_title)
                BAD_CONNECTION -> resourceManager.getString(R.string.internet_error_bad_connection_title)
            }.toCharSequenceString(),
            subTitle = when (errorType) {
                // trimIndent strips common leading indentation and blank first and last lines from
                // this resource only. The bad-connection subtitle is used exactly as stored.
                NO_INTERNET -> resourceManager.getString(R.string.internet_error_no_internet_subtitle).trimIndent()
                BAD_CONNECTION -> resourceManager.getString(R.string.internet_error_bad_connection_subtitle)
            }.toCharSequenceString(),
            illustration = Icon.Drawable(
                resId = R.drawable.img_internet_error_dialog,
                width = dialogWidth,
                height = dialogHeight,
            ),
        ),
        false,
        items = buildList {
            // Final order: row group, space, retry button, space. The two spaces frame the button.
            addItem { createListGroup() }
            addItem { SpaceUiData(Spaces.space20) }
            addItem {
                // The button id and the ClickData id are both "retry". Keep them identical if
                // either changes.
                ActionButtonUiData(
                    id = "retry",
                    style = actionButtonStyleProvider.getSecondaryStyle(),
                    title = resourceManager.getString(R.string.internet_error_retry).toCharSequenceString(),
                    clickData = ClickData("retry", isSilentClick = true),
                )
            }
            addItem { SpaceUiData(Spaces.space20) }
        },
    )

    /**
     * listOfNotNull keeps the rows in the order user id, end rent, call us. Without a cached id
     * the group holds only the last two rows.
     */
    private fun createListGroup(): ListItemGroupUiData {
        // The user id item is skipped when there is no cached id
        val items = listOfNotNull(
            createUserIdListItem(),
            createEndRentListItem(),
            createCallUsListItem(),
        )
        // The second argument is taken from the string form of the list after filtering, so it
        // follows whichever rows are actually present.
        return ListItemGroupUiData(items, items.toString())
    }

    /**
     * A tappable row with an arrow on the right. Its click id "endRent" matches the row id.
     */
    private fun createEndRentListItem(): ListItemUiData =
        ListItemUiData(
            id = "endRent",
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = resourceManager.getString(R.string.internet_error_end_rent),
            ),
            rightConfiguration = ListItemUiData.RightConfiguration.TextIcon(
                icon = ComponentIcon.Image.Drawable(R.drawable.ic_internet_error_item_arrow),
            ),
            iconStart = ComponentIcon.Image.Drawable(R.drawable.ic_internet_error_end_rent),
            uiAction = CommonUiActions.Click(
                clickData = ClickData("endRent", isSilentClick = false),
            ),
        )

    /**
     * orEmpty folds three cases into one null return: no cached user, a null specialId, and an
     * empty one. Any of them drops the row.
     */
    private fun createUserIdListItem(): ListItemUiData? {
        val specialId = profileInteractor.getCachedUserData()?.specialId.orEmpty()
        if (specialId.isEmpty()) return null
        // This row has no right configuration and no uiAction, so it only displays the id and
        // produces no click.
        return ListItemUiData(
            id = "IdUserData",
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = specialId,
            ),
            iconStart = ComponentIcon.Image.Drawable(R.drawable.ic_internet_error_user_id),
        )
    }

    /**
     * The id "call_us" is the same one the end-rent dialog's button sends, but here the click is
     * not silent.
     */
    private fun createCallUsListItem(): ListItemUiData =
        ListItemUiData(
            id = "call_us",
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = resourceManager.getString(R.string.internet_error_call_us),
            ),
            rightConfiguration = ListItemUiData.RightConfiguration.TextIcon(
                icon = ComponentIcon.Image.Drawable(R.drawable.ic_internet_error_item_arrow),
            ),
            iconStart = ComponentIcon.Image.Drawable(R.drawable.ic_internet_error_call_us),
            uiAction = CommonUiActions.Click(
                clickData = ClickData("call_us", isSilentClick = false),
            ),
        )

    private companion object {
        // Same 156 by 132 dp illustration size as the end-rent dialog, converted to pixels once on
        // first use of the companion.
        private val dialogWidth = 156.dpToPx()
        private val dialogHeight = 132.dpToPx()
    }

}
