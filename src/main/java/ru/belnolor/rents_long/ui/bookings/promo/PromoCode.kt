/*
 * Shows a promo code row as a design-system list item. With a null code the row shows a localized
 * title with a trailing icon and a click action. With a code the row shows the code as its title.
 * Any action the list item reports is forwarded to onClick.
 */
package ru.belnolor.rents_long.ui.bookings.promo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.list_item.ListItemCompose
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.R

@Composable
fun PromoCode(
    data: PromoCodeUiData,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val title = stringResource(R.string.u0)
    // Keyed only on data.promoCode: null builds the title item, while "ABC123" builds an item
    // titled ABC123. A later change of the title string alone does not rebuild the item.
    val listItemUiData = remember(data.promoCode) {
        data.promoCode
            ?.createPromoCodeListItem()
            ?: title.createTitleListItem()
    }
    ListItemCompose(
        data = listItemUiData,
        modifier = modifier,
        onAction = { onClick() }
    )
}

private fun String.createTitleListItem() =
    ListItemUiData(
        iconStart = ComponentIcon.Image.Drawable(resId = R.drawable.p),
        leftConfiguration = ListItemUiData.LeftConfiguration(title = this),
        rightConfiguration = ListItemUiData.RightConfiguration.TextIcon(
            icon = ComponentIcon.Image.Drawable(resId = R.drawable.e),
        ),
        uiAction = CommonUiActions.Click(),
    )

/**
 * Unlike the title item, this sets neither a right configuration nor a uiAction.
 */
private fun String.createPromoCodeListItem(): ListItemUiData {
    return ListItemUiData(
        iconStart = ComponentIcon.Image.Drawable(resId = R.drawable.p),
        leftConfiguration = ListItemUiData.LeftConfiguration(
            title = this,
        ),
    )
}
