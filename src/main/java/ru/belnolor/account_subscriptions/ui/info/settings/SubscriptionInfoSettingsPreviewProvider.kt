/*
 * Supplies sample states for the Compose preview of the subscription settings sheet, so that one
 * layout can be rendered once for each state. A filled content state, built from a header title
 * and a single list group with three rows, is followed by the Loading and Error objects. The
 * Russian strings are fixed sample data and are never localized or read from resources.
 */
package ru.belnolor.account_subscriptions.ui.info.settings

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.account_subscriptions.R
import ru.belnolor.account_subscriptions.presentation.info.settings.data.SubscriptionInfoSettingsUiData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.componentText

class SubscriptionInfoSettingsPreviewProvider :
    PreviewParameterProvider<SubscriptionInfoSettingsUiData> {
    /**
     * The getter has no backing field, so every read builds a new content tree and a new sequence
     * instead of caching one instance.
     */
    override val values: Sequence<SubscriptionInfoSettingsUiData>
        get() {
            // Despite its name, this value is the whole content state: it holds the sheet header
            // title plus the list blocks beneath it.
            val header = SubscriptionInfoSettingsUiData.Content(
                headerData = BottomSheetHeaderData(
                    title = BottomSheetHeaderText.Value(value = componentText("Настройки подписки"))
                ), listUiBlocks = listOf(
                    ListItemGroupUiData(
                        items = listOf(
                            ListItemUiData(
                                id = "",
                                leftConfiguration = ListItemUiData.LeftConfiguration(
                                    title = "Способ оплаты",
                                    subtitle = ListItemUiData.LeftConfiguration.Subtitle(
                                        text = "Мир\u00a0•••• 5378",
                                        icon = ComponentIcon.Image.Drawable(R.drawable.ic_payment_card)
                                    )
                                ),
                                rightConfiguration = ListItemUiData.RightConfiguration.TextIcon(
                                    icon = ComponentIcon.Image.Drawable(R.drawable.ic_arrow_right)
                                ),
                                uiAction = CommonUiActions.Click()
                            ),
                            ListItemUiData(
                                id = "",
                                leftConfiguration = ListItemUiData.LeftConfiguration(
                                    title = "Стоимость 390 ₽/месяц ",
                                    subtitle = ListItemUiData.LeftConfiguration.Subtitle(
                                        text = "Следующее списание 12 июня"
                                    )
                                )
                            ),
                            ListItemUiData(
                                id = "",
                                leftConfiguration = ListItemUiData.LeftConfiguration(
                                    title = "Отменить подписку"
                                ),
                                rightConfiguration = ListItemUiData.RightConfiguration.TextIcon(
                                    icon = ComponentIcon.Image.Drawable(R.drawable.ic_arrow_right)
                                ),
                                uiAction = CommonUiActions.Click()
                            )
                        ),
                        id = ""
                    )
                )
            )
            // Preview tooling renders one preview per element in sequence order, so the content,
            // loading and error variants appear in that order.
            return sequenceOf(
                header,
                SubscriptionInfoSettingsUiData.Loading,
                SubscriptionInfoSettingsUiData.Error
            )
        }
}
