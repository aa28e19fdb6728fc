/*
 * Hosts a view-based item renderer inside Compose and decides which UiData types it is allowed to
 * receive. The composable creates a LegacyItemViewDelegate through AndroidView, routes its clicks
 * to the caller's onAction callback, and hands it the current data through submitData. The
 * extension check matches the receiver by type with `is` against a fixed list of data classes, so
 * subclasses of a listed class also return true, and any other type returns false. The composable
 * does not call this check itself, so any filtering happens wherever the check is used.
 */
package ru.belnolor.components.view.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.ui.BadgesBlockUiData
import ru.belnolor.components.data.ui.BlockDividerUiData
import ru.belnolor.components.data.ui.CarouselGalleryBlockUiData
import ru.belnolor.components.data.ui.ImageBlockUiData
import ru.belnolor.components.data.ui.InfoTopicUiData
import ru.belnolor.components.data.ui.InsuranceCollapsedUiData
import ru.belnolor.components.data.ui.InsuranceExpandedUiData
import ru.belnolor.components.data.ui.ListItemBlockUiData
import ru.belnolor.components.data.ui.SwitchItemWidgetUiData
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.components.data.ui.ThinDividerUiData
import ru.belnolor.components.data.ui.TileGalleryBlockUiData
import ru.belnolor.components.data.ui.action_button.ActionButtonUiData
import ru.belnolor.components.data.ui.action_button.GridActionButtonsUiData
import ru.belnolor.components.data.ui.details_list_item.DetailsListItemBlockUiData
import ru.belnolor.components.data.ui.fuel.FuelLevelUiData
import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.components.data.ui.list_item.SwitchItemUiData
import ru.belnolor.design_system.components.card.delegate.CardUiData
import ru.belnolor.design_system.components.card_button.delegate.CardButtonUiData
import ru.belnolor.design_system.components.chips_group.delegate.ChipsGroupUiData
import ru.belnolor.design_system.components.details_list_item_double.l.delegate.DetailsListItemDoubleLUiData
import ru.belnolor.design_system.components.details_list_item_double.m.delegate.DetailsListItemDoubleMUiData
import ru.belnolor.design_system.components.details_list_item_double.s.delegate.DetailsListItemDoubleSUiData
import ru.belnolor.design_system.components.details_list_item_triple.delegate.DetailsListItemTripleUiData
import ru.belnolor.design_system.components.divider.delegate.DividerUiData
import ru.belnolor.design_system.components.expandable_list.view.ExpandableListUIData
import ru.belnolor.design_system.components.list_item_big.delegate.ListItemBigUiData
import ru.belnolor.design_system.components.photo_preview_group.delegate.PhotoPreviewGroupUiData
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.rent_info.delegate.RentInfoUiData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.components.table.delegate.TableUiData
import ru.belnolor.design_system.components.tabs.delegate.TabsUiData
import ru.belnolor.design_system.components.text_area.delegate.TextAreaUiData
import ru.belnolor.design_system.components.title.delegate.TitleUiData
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Renders one UiData item by embedding a View, with the given modifier applied to the hosting
 * node, and reports clicks on it as UiAction values through onAction.
 */
@Composable
fun LegacyItemComposeViewDelegate(
    data: UiData,
    modifier: Modifier = Modifier,
    onAction: (UiAction) -> Unit,
) {
    // AndroidView runs factory only when the view is first created and keeps that same delegate
    // instance across recompositions. It runs update after creation and again when recomposition
    // brings a changed data argument, so submitData is the only path by which new data reaches the
    // view.
    AndroidView(
        factory = { context ->
            LegacyItemViewDelegate(context).apply {
                // The listener is registered once, inside factory, so it forwards through the
                // onAction captured when the view was created. Each clicked value is wrapped in
                // CommonUiActions.Click, so callers receive a common UiAction type rather than the
                // delegate's raw click value.
                setOnClickActionListener { onAction(CommonUiActions.Click(it)) }
            }
        },
        modifier = modifier,
        update = { delegate ->
            delegate.submitData(data)
        }
    )
}

/**
 * Флаг состояния классов UiData.
 * - `true` Допустимо использовать
 * - `false` Запрещено использовать
 */
fun UiData.isLegacyItemUiData(): Boolean = when (this) {
    is SpaceUiData,
    is OldListItemUiData,
    is ThinDividerUiData,
    is BlockDividerUiData,
    is ActionButtonUiData,
    is BadgesBlockUiData,
    is ListItemBlockUiData,
    is TileGalleryBlockUiData,
    is CarouselGalleryBlockUiData,
    is TextUiData,
    is ActionButtonWidgetUiData,
    is ImageBlockUiData,
    is InsuranceCollapsedUiData,
    is InsuranceExpandedUiData,
    is SwitchItemUiData,
    is SwitchItemWidgetUiData,
    is InfoTopicUiData,
    is GridActionButtonsUiData,
    is FuelLevelUiData,
    is ListItemBigUiData,
    is DividerUiData,
    is CardButtonUiData,
    is PrimaryButtonUiData,
    is SecondaryButtonMainUiData,
    is DetailsListItemDoubleSUiData,
    is DetailsListItemDoubleMUiData,
    is DetailsListItemDoubleLUiData,
    is DetailsListItemTripleUiData,
    is DetailsListItemBlockUiData,
    is CardUiData,
    is TabsUiData,
    is TitleUiData,
    is TextAreaUiData,
    is ChipsGroupUiData,
    is PhotoPreviewGroupUiData,
    is TableUiData,
    is RentInfoUiData,
    is ExpandableListUIData -> true
    else -> false
}
