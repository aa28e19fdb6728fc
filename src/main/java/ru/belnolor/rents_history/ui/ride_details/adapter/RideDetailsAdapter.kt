/*
 * Assembles the list adapter for the ride details screen by passing ModulesAdapter a fixed list of
 * view delegates, one for each kind of row the screen can show: load stubs, spacing, rent info,
 * map preview, route, feedback rating, detail rows, buttons and labels. The same clickAction goes
 * to every delegate constructed with it and to ModulesAdapter itself, so taps reach one handler as
 * ClickData. Only the map preview delegate also receives onReadyForMapGenerationAction, which it
 * calls with MapPreviewImageParameters.
 */
package ru.belnolor.rents_history.ui.ride_details.adapter

import ru.belnolor.design_system.components.map_preview.MapPreviewImageParameters
import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.design_system.components.details_list_item_double.l.delegate.DetailsListItemDoubleLViewDelegate
import ru.belnolor.design_system.components.details_list_item_double.s.delegate.DetailsListItemDoubleSViewDelegate
import ru.belnolor.design_system.components.details_list_item_triple.delegate.DetailsListItemTripleViewDelegate
import ru.belnolor.design_system.components.list_item_big.delegate.ListItemBigViewDelegate
import ru.belnolor.design_system.components.map_preview.delegate.MapPreviewViewDelegate
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonViewDelegate
import ru.belnolor.design_system.components.rent_info.delegate.RentInfoViewDelegate
import ru.belnolor.design_system.components.route_info.delegate.RouteInfoViewDelegate
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainViewDelegate
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.feedback_rate.ui.widget.FeedbackRateViewDelegate
import ru.belnolor.rents_history.ui.common.delegates.DetailsLoadStubViewDelegate
import ru.belnolor.rents_history.ui.ride_details.adapter.delegates.RideDetailsLabelViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * Delegates built without clickAction get no click handler from here: SpaceViewDelegate,
 * RouteInfoViewDelegate, the details list item delegates and RideDetailsLabelViewDelegate.
 * RideDetailsLabelViewDelegate, for one, only binds padding, icon and text.
 */
class RideDetailsAdapter(
    clickAction: (ClickData) -> Unit,
    onReadyForMapGenerationAction: (MapPreviewImageParameters) -> Unit
) : ModulesAdapter(
    delegates = listOf(
        DetailsLoadStubViewDelegate(),

        SpaceViewDelegate(),
        RentInfoViewDelegate(clickAction),
        MapPreviewViewDelegate(clickAction, onReadyForMapGenerationAction),
        ListItemBigViewDelegate(clickAction),
        RouteInfoViewDelegate(),
        FeedbackRateViewDelegate(clickAction),
        SecondaryButtonMainViewDelegate(clickAction),

        ListItemBigViewDelegate(clickAction),
        DetailsListItemTripleViewDelegate(),
        DetailsListItemDoubleSViewDelegate(),
        DetailsListItemDoubleLViewDelegate(),
        PrimaryButtonViewDelegate(clickAction),
        RideDetailsLabelViewDelegate()
    ),
    clickAction = clickAction
)
