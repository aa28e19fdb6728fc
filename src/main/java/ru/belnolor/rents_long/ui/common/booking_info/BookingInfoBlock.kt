/*
 * Turns booking info rows into design-system list items and draws them with ListItemBlockCompose.
 * Every row shares one remembered style and may get a remembered copy or chevron icon on its right
 * side, chosen by its click action. Clicks come back as UiAction and are cast to
 * BookingInfoUiAction before they reach the caller.
 */
package ru.belnolor.rents_long.ui.common.booking_info

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.list_item.ListItemBlockCompose
import ru.belnolor.design_system.compose.list_item.ListItemStyle
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.R

@Composable
fun BookingInfoBlock(
    list: List<BookingInfoUiData>,
    modifier: Modifier = Modifier,
    onAction: (BookingInfoUiAction) -> Unit
) {
    // There are no remember keys, so the color overrides are built once per composition and shared
    // by every row.
    val style = remember {
        // the style builder is declared as an extension inside ListItemStyle's companion
        with(ListItemStyle) {
            ListItemStyle.Main
                .withLegacyColorParams(
                    leftTitleColor = { ColorParams(R.color.c) },
                    leftSubtitleColor = { ColorParams(R.color.e) },
                    rightSubtitleColor = { ColorParams(R.color.e) },
                    endIconColor = { ColorParams(R.color.b) }
                )
        }
    }
    val iconChevron = remember {
        ListItemUiData.RightConfiguration.TextIcon(
            ComponentIcon.Image.Drawable(
                R.drawable.e
            )
        )
    }
    val iconCopy = remember {
        ListItemUiData.RightConfiguration.TextIcon(
            ComponentIcon.Image.Drawable(
                R.drawable.h
            )
        )
    }
    // Keyed on list, so the mapping runs again only when the input list is no longer equal to the
    // previous one.
    val listCompose: List<ListItemUiData> = remember(list) {
        // The right icon comes only from an ItemClick action. Copy gets the copy icon, while
        // Deeplink, UrlApp, UrlBrowser and Details get the chevron. Any other action, or a null
        // uiAction, leaves the right side empty; for example, the preview's date row shows no
        // icon.
        list.map { data ->
            ListItemUiData(
                style = style,
                iconStart = data.icon,
                leftConfiguration = ListItemUiData.LeftConfiguration(
                    title = data.title,
                    subtitle = data.subtitle?.let { ListItemUiData.LeftConfiguration.Subtitle(it) }
                ),
                rightConfiguration = (data.uiAction as? BookingInfoUiAction.ItemClick)
                    ?.action
                    ?.let { action ->
                        when (action) {
                            is UiBlockAction.Copy -> iconCopy
                            is UiBlockAction.Deeplink,
                            is UiBlockAction.UrlApp,
                            is UiBlockAction.UrlBrowser,
                            is UiBlockAction.Details -> iconChevron
                            else -> null
                        }
                    },
                uiAction = data.uiAction
            )
        }
    }

    // Each item carries its row's uiAction, which is typed BookingInfoUiAction, so the cast gives
    // the caller back the type it expects.
    ListItemBlockCompose(
        items = listCompose,
        modifier = modifier,
        onAction = { uiAction: UiAction -> onAction(uiAction as BookingInfoUiAction) }
    )
}
