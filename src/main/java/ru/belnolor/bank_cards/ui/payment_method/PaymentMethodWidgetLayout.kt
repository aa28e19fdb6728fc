/*
 * Draws one payment-method row from a PaymentMethodWidgetLayoutUiData state: a saved-card row, an
 * add-card row, a shimmer placeholder while loading, or nothing for Error and Empty. The entry
 * composable works out the row style and trailing icon from the state, each remembered against
 * that state. Both row kinds then build their ListItemUiData through rememberListItem and pass it
 * to ListItemCompose. Taps come back as UiAction values, which the entry point narrows to
 * PaymentMethodWidgetUiAction before calling onAction.
 */
package ru.belnolor.bank_cards.ui.payment_method

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ru.belnolor.bank_cards.presentation.payment_method.PaymentMethodWidgetUiAction
import ru.belnolor.bank_cards.ui.payment_method.PaymentMethodWidgetLayoutUiData.AddNewCard
import ru.belnolor.bank_cards.ui.payment_method.PaymentMethodWidgetLayoutUiData.Card
import ru.belnolor.bank_cards.ui.payment_method.PaymentMethodWidgetLayoutUiData.Empty
import ru.belnolor.bank_cards.ui.payment_method.PaymentMethodWidgetLayoutUiData.Error
import ru.belnolor.bank_cards.ui.payment_method.PaymentMethodWidgetLayoutUiData.Loading
import ru.belnolor.bank_cards_ui.R
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.list_item.ListItemStyle
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.compose.list_item.ListItemCompose
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon

@Composable
fun PaymentMethodWidgetLayout(
    data: PaymentMethodWidgetLayoutUiData,
    modifier: Modifier = Modifier,
    onAction: (PaymentMethodWidgetUiAction) -> Unit,
) {
    // Both values are worked out for every state, Loading included, though only the Card and
    // AddNewCard branches use them.
    val itemStyle = rememberItemStyle(data)
    val rightConfiguration = rememberRightConfiguration(data)
    // Keyed on onAction, so the wrapper keeps its identity across recompositions until the
    // callback changes. The cast holds only while the list item emits PaymentMethodWidgetUiAction
    // values; the items built here set nothing but ItemClick.
    val onUiAction = remember(onAction) {
        { action: UiAction -> onAction.invoke(action as PaymentMethodWidgetUiAction) }
    }

    // In the Error and Empty branches no composable is emitted, so the modifier is not applied
    // either.
    when (data) {
        is Card -> Card(data, itemStyle, rightConfiguration, onUiAction, modifier)

        AddNewCard -> AddNewCard(itemStyle, rightConfiguration, onUiAction, modifier)

        Loading -> Loader(modifier)

        // Nothing is shown for these states
        Error, Empty -> Unit
    }
}

@Composable
private fun Card(
    data: Card,
    itemStyle: ListItemStyle,
    rightConfiguration: ListItemUiData.RightConfiguration?,
    onUiAction: (UiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The subtitle is a fixed string resource; only the title, icon and clickability come from the
    // card data.
    val subtitle = stringResource(R.string.title_pay_card)
    val listItem = rememberListItem(
        title = data.title,
        subtitle = subtitle,
        style = itemStyle,
        image = data.iconStart,
        configuration = rightConfiguration,
        isClickable = data.isClickable,
    )
    ListItemCompose(listItem, modifier, onUiAction)
}

@Composable
private fun AddNewCard(
    itemStyle: ListItemStyle,
    rightConfiguration: ListItemUiData.RightConfiguration?,
    onUiAction: (UiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val title = stringResource(id = R.string.title_add_new_card)
    val subtitle = stringResource(id = R.string.subtitle_add_new_card)
    // No keys are needed because the drawable id is constant, so the icon object is created once
    // for this slot.
    val image = remember { ComponentIcon.Image.Drawable(R.drawable.ic_plus_square) }
    // The add-card row is always clickable, so it always carries ItemClick.
    val listItem = rememberListItem(
        title = title,
        subtitle = subtitle,
        style = itemStyle,
        image = image,
        configuration = rightConfiguration,
        isClickable = true,
    )
    ListItemCompose(listItem, modifier, onUiAction)
}

@Composable
private fun Loader(modifier: Modifier = Modifier) {
    ShineLoaderViewCompose(
        modifier = modifier,
        content = {
            UiContainer {
                // Two identical placeholder rows are drawn, both using the same LinesCount value.
                UiListItemShimmer(LinesCount.MotoCards)
                UiListItemShimmer(LinesCount.MotoCards)
            }
        },
    )
}

@Composable
private fun rememberListItem(
    title: String,
    subtitle: String,
    style: ListItemStyle,
    image: ComponentIcon.Image?,
    configuration: ListItemUiData.RightConfiguration?,
    isClickable: Boolean,
): ListItemUiData {
    // The item is rebuilt only when one of these keys changes. isClickable chooses the action:
    // true sets ItemClick, and false leaves uiAction null, so the row has no action to report.
    return remember(title, subtitle, image, configuration, isClickable) {
        ListItemUiData(
            style = style,
            iconStart = image,
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = title,
                subtitle = ListItemUiData.LeftConfiguration.Subtitle(subtitle),
            ),
            rightConfiguration = configuration,
            uiAction = if (isClickable) PaymentMethodWidgetUiAction.ItemClick else null,
        )
    }
}

@Composable
private fun rememberItemStyle(data: PaymentMethodWidgetLayoutUiData): ListItemStyle {
    return remember(data) {
        // Only the add-card row gets a background colour (ds_main). For every other state the
        // background lambda returns null.
        val backgroundColor = if (data is AddNewCard) {
            ColorParams(
                defaultColor = R.color.ds_main,
            )
        } else {
            null
        }

        with(ListItemStyle) {
            ListItemStyle.Main.withLegacyColorParams(
                // The title's accented and disabled colours are states of the one title colour.
                leftTitleColor = {
                    ColorParams(
                        defaultColor = R.color.ds_dark_gray,
                        selectedColor = R.color.ds_main,
                        disabledColor = R.color.ds_light_gray,
                    )
                },
                backgroundColor = { backgroundColor },
            )
        }
    }
}

@Composable
private fun rememberRightConfiguration(
    data: PaymentMethodWidgetLayoutUiData,
): ListItemUiData.RightConfiguration? {
    return remember(data) {
        when {
            // Example: Card(isClickable = true) gets a right chevron, and Card(isClickable =
            // false) gets no trailing icon. AddNewCard gets the circled arrow, and Loading, Empty
            // and Error fall through to null.
            data is Card && data.isClickable -> {
                ListItemUiData.RightConfiguration.TextIcon(
                    icon = ComponentIcon.Image.Drawable(R.drawable.ic_cheveron_right),
                )
            }

            data is AddNewCard -> {
                ListItemUiData.RightConfiguration.TextIcon(
                    icon = ComponentIcon.Image.Drawable(R.drawable.ic_arrow_right_circled),
                )
            }

            else -> null
        }
    }
}
