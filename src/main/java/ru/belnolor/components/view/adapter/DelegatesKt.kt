/*
 * Assembles the delegate sets that the adapters in this package pass to RecyclerAdapterDelegated.
 * createDelegates gives the general content set as a List, and createDelikitDelegates gives a
 * smaller action-button set as an Array. Each call builds new delegate instances, so two adapters
 * never share a delegate object through these functions. One click callback is threaded into every
 * delegate that accepts one, so all clicks from an adapter built this way reach the same handler
 * as ClickData. ModulesAdapter and DialogDelegates spread createDelegates into their own lists,
 * and HintAdapter spreads createDelikitDelegates ahead of its caller's delegates.
 */
@file:JvmName("DelegatesKt")

package ru.belnolor.components.view.adapter

import ru.belnolor.components.data.ui.details_list_item.DetailsListItemComposeViewDelegate
import ru.belnolor.components.view.actions_group.GridActionButtonsViewDelegate
import ru.belnolor.components.view.delegate.ActionButtonWidgetDelegate
import ru.belnolor.components.view.delegate.BadgesBlockViewDelegate
import ru.belnolor.components.view.delegate.BlockDividerViewDelegate
import ru.belnolor.components.view.delegate.CarouselGalleryWidgetViewDelegate
import ru.belnolor.components.view.delegate.DelikitActionBlackViewDelegate
import ru.belnolor.components.view.delegate.DelikitActionBorderlessViewDelegate
import ru.belnolor.components.view.delegate.DelikitActionMintViewDelegate
import ru.belnolor.components.view.delegate.DelikitActionSmokyViewDelegate
import ru.belnolor.components.view.delegate.DelikitActionWhiteViewDelegate
import ru.belnolor.components.view.delegate.FuelLevelViewDelegate
import ru.belnolor.components.view.delegate.ImageBlockViewDelegate
import ru.belnolor.components.view.delegate.InfoTopicViewDelegate
import ru.belnolor.components.view.delegate.ListItemViewDelegate
import ru.belnolor.components.view.delegate.ListItemWidgetDelegate
import ru.belnolor.components.view.delegate.SheetCenteredTitleViewDelegate
import ru.belnolor.components.view.delegate.SwitchItemViewDelegate
import ru.belnolor.components.view.delegate.SwitchItemWidgetDelegate
import ru.belnolor.components.view.delegate.TextViewDelegate
import ru.belnolor.components.view.delegate.ThinDividerViewDelegate
import ru.belnolor.components.view.delegate.TileGalleryWidgetViewDelegate
import ru.belnolor.components.view.delegate.action_button.ActionButtonViewDelegate
import ru.belnolor.components.view.widget.insurance.collapsed.InsuranceCollapsedWidgetDelegate
import ru.belnolor.components.view.widget.insurance.expanded.InsuranceExpandedWidgetDelegate
import ru.belnolor.design_system.components.card.delegate.CardViewDelegate
import ru.belnolor.design_system.components.card_button.delegate.CardButtonViewDelegate
import ru.belnolor.design_system.components.chips_group.delegate.ChipsGroupViewDelegate
import ru.belnolor.design_system.components.details_list_item_double.l.delegate.DetailsListItemDoubleLViewDelegate
import ru.belnolor.design_system.components.details_list_item_double.m.delegate.DetailsListItemDoubleMViewDelegate
import ru.belnolor.design_system.components.details_list_item_double.s.delegate.DetailsListItemDoubleSViewDelegate
import ru.belnolor.design_system.components.details_list_item_triple.delegate.DetailsListItemTripleViewDelegate
import ru.belnolor.design_system.components.divider.delegate.DividerViewDelegate
import ru.belnolor.design_system.components.expandable_list.delegate.ExpandableListListViewDelegate
import ru.belnolor.design_system.components.list_item_big.delegate.ListItemBigViewDelegate
import ru.belnolor.design_system.components.photo_preview_group.delegate.PhotoPreviewGroupViewDelegate
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonViewDelegate
import ru.belnolor.design_system.components.rent_info.delegate.RentInfoViewDelegate
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainViewDelegate
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.design_system.components.table.delegate.TableViewDelegate
import ru.belnolor.design_system.components.tabs.delegate.TabsViewDelegate
import ru.belnolor.design_system.components.text_area.delegate.TextAreaViewDelegate
import ru.belnolor.design_system.components.title.delegate.TitleViewDelegate
import ru.belnolor.design_system.compose.buttons.ButtonComposeViewDelegate
import ru.belnolor.design_system.compose.chip.group.multiline.ChipMultiLineGroupDelegate
import ru.belnolor.design_system.compose.chip.group.scrollable.ChipScrollableGroupDelegate
import ru.belnolor.design_system.compose.list_item.ListItemComposeViewDelegate
import ru.belnolor.design_system.compose.list_item.ListItemGroupComposeViewDelegate
import ru.belnolor.design_system.compose.space.SpaceComposeDelegate
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * Returns the general delegate list. The caller's clickAction is handed unchanged to each delegate
 * that takes a ClickData callback. Delegates built with no argument get no callback from here.
 * DividerViewDelegate here is the design-system class from the import, not the one in
 * ru.belnolor.components.view.delegate.
 */
fun createDelegates(clickAction: (ClickData) -> Unit): List<AdapterDelegate> {
    // A new list is built on every call. ModulesAdapter turns it into an array with toTypedArray
    // so it can be spread into the vararg constructor, and DialogDelegates spreads it at the front
    // of its own list.
    return listOf(
        SpaceViewDelegate(),
        ListItemViewDelegate(clickAction),
        ThinDividerViewDelegate(),
        BlockDividerViewDelegate(),
        ActionButtonViewDelegate(clickAction),
        BadgesBlockViewDelegate(),
        ListItemWidgetDelegate(clickAction),
        TileGalleryWidgetViewDelegate(),
        CarouselGalleryWidgetViewDelegate(),
        TextViewDelegate(),
        ActionButtonWidgetDelegate(clickAction),
        ImageBlockViewDelegate(),
        InsuranceCollapsedWidgetDelegate(clickAction),
        InsuranceExpandedWidgetDelegate(),
        SwitchItemViewDelegate(clickAction),
        SwitchItemWidgetDelegate(clickAction),
        InfoTopicViewDelegate(),
        GridActionButtonsViewDelegate(clickAction),
        FuelLevelViewDelegate(),
        ListItemBigViewDelegate(clickAction),
        DividerViewDelegate(),
        CardButtonViewDelegate(clickAction),
        PrimaryButtonViewDelegate(clickAction),
        SecondaryButtonMainViewDelegate(clickAction),
        DetailsListItemDoubleSViewDelegate(),
        DetailsListItemDoubleMViewDelegate(),
        DetailsListItemDoubleLViewDelegate(),
        DetailsListItemTripleViewDelegate(),
        DetailsListItemComposeViewDelegate(),
        CardViewDelegate(clickAction),
        TabsViewDelegate(clickAction),
        TitleViewDelegate(),
        TextAreaViewDelegate(clickAction),
        // The chips group reports the clicked view; the shared action gets it as the payload.
        ChipsGroupViewDelegate { view -> clickAction(ClickData(payload = view)) },
        PhotoPreviewGroupViewDelegate(clickAction),
        TableViewDelegate(),
        RentInfoViewDelegate(clickAction),
        ExpandableListListViewDelegate(clickAction),
        ListItemGroupComposeViewDelegate(clickAction),
        ListItemComposeViewDelegate(clickAction),
        ButtonComposeViewDelegate(clickAction),
        ChipScrollableGroupDelegate(clickAction),
        ChipMultiLineGroupDelegate(clickAction),
        SpaceComposeDelegate(),
    )
}

/**
 * Returns an Array so HintAdapter can spread it straight into RecyclerAdapterDelegated's vararg
 * without a toTypedArray copy. onDelikitClickAction goes only to the five DelikitAction delegates;
 * the space, divider, title and info topic delegates take no callback. The divider is written with
 * its full package because this file imports the design-system DividerViewDelegate under the same
 * simple name, and the plain name would resolve to that class.
 */
fun createDelikitDelegates(onDelikitClickAction: (ClickData) -> Unit): Array<AdapterDelegate> = arrayOf(
    SpaceViewDelegate(),
    ru.belnolor.components.view.delegate.DividerViewDelegate(),
    SheetCenteredTitleViewDelegate(),
    InfoTopicViewDelegate(),
    DelikitActionSmokyViewDelegate(onDelikitClickAction),
    DelikitActionMintViewDelegate(onDelikitClickAction),
    DelikitActionBlackViewDelegate(onDelikitClickAction),
    DelikitActionWhiteViewDelegate(onDelikitClickAction),
    DelikitActionBorderlessViewDelegate(onDelikitClickAction),
)
