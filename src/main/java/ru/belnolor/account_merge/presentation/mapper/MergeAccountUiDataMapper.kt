/*
 * Turns an account-duplicates screen state into MergeAccountsUiData for the merge screen, or into
 * null when the state holds no data. Each action button block is paired with a ClickData that
 * carries the block's id and action. The shared button mapper then builds the widget, so a click
 * hands that data back to the activity.
 */
package ru.belnolor.account_merge.presentation.mapper

import ru.belnolor.account_merge.domain.entity.AccountDuplicatesInfo
import ru.belnolor.account_merge.presentation.data.MergeAccountsUiData
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class MergeAccountUiDataMapper(
    private val actionButtonUiBlockMapper: ActionButtonUiBlockMapper,
) {

    /**
     * Any state other than ScreenState.Data yields null. The activity renders null by hiding the
     * icon, title and subtitle and by submitting an empty button list.
     */
    fun map(screenState: ScreenState<AccountDuplicatesInfo>): MergeAccountsUiData? {
        if (screenState !is ScreenState.Data) return null

        return (screenState.data as AccountDuplicatesInfo).run {
            MergeAccountsUiData(
                iconUrl = ComponentIcon.Image.Url(url = iconUrl),
                title = title.toComponentText(),
                subtitle = subtitle.toComponentText(),
                buttonsUiData = mapButtons(buttons),
            )
        }
    }

    /**
     * The ClickData payload is the button's action, so whoever receives the click gets both the id
     * and the action with no lookup back into the blocks.
     */
    private fun mapButtons(buttons: List<ActionButtonUiBlock>): List<UiData> {
        // Keeps the order of the buttons. Clicks are told apart by ClickData.id (the button id).
        return buttons.map { button ->
            val clickData = ClickData(
                id = button.id,
                payload = button.action,
            )
            // The enabled flag comes from the block's isEnable, and
            // PrimaryButtonStyle.defaultStyle is passed as defaultPrimaryStyle to each button.
            actionButtonUiBlockMapper.mapPrimaryWidget(
                block = button,
                clickData = clickData,
                enabled = button.isEnable,
                defaultPrimaryStyle = PrimaryButtonStyle.defaultStyle,
            )
        }
    }
}
