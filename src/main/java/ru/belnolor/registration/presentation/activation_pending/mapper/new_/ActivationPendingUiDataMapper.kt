/*
 * Converts a ClientVerificationInfo into the activation-pending view state. toViewData copies the
 * header fields, turns each info item into a list row and turns the optional action block into a
 * primary button. The button's action travels beside the button data, because that data carries
 * only a style and a title. The two key getters return fixed strings.
 */
package ru.belnolor.registration.presentation.activation_pending.mapper.new_

import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.registration.domain.entity.ClientVerificationInfo
import ru.belnolor.registration.presentation.activation_pending.new_.ActivationPendingViewState
import ru.belnolor.util.android.utils.recycler.ClickData

internal class ActivationPendingUiDataMapper {

    fun getChoosePaymentMethodKey() = "choosePaymentMethod"

    fun getSignDocumentsKey() = "signDocuments"

    /**
     * A null block gives no button. A non-null block always gets the default style.
     */
    private fun mapButton(block: ActionButtonUiBlock?): PrimaryButtonData? {
        return block?.let {
            PrimaryButtonData.Content(
                style = PrimaryButtonStyle.defaultStyle,
                title = block.title.toComponentText()
            )
        }
    }

    /**
     * A null list becomes an empty list, and a missing subtitle becomes empty text. An item with
     * an action gets a click whose payload is that action; an item without one gets no uiAction.
     */
    private fun mapItems(items: List<ClientVerificationInfo.InfoItem>?): List<ListItemUiData> {
        return items?.map { item ->
            ListItemUiData(
                leftConfiguration = ListItemUiData.LeftConfiguration(
                    title = item.title,
                    subtitle = ListItemUiData.LeftConfiguration.Subtitle(
                        text = item.subtitle ?: "",
                    ),
                ),
                iconStart = ComponentIcon.Image.Url(url = item.imageUrl),
                uiAction = item.action?.let { CommonUiActions.Click(clickData = ClickData(payload = it)) }
            )
        } ?: emptyList()
    }

    fun toViewData(
        info: ClientVerificationInfo
    ): ActivationPendingViewState.Data {
        // buttonAction comes from the same block as button, so it is null whenever the button is
        // absent.
        return ActivationPendingViewState.Data(
            title = info.title,
            subtitle = info.subtitle,
            imageUrl = info.imageUrl,
            items = mapItems(info.items),
            button = mapButton(info.button),
            buttonAction = info.button?.action
        )
    }
}
