/*
 * Assembles the rating details list adapter from eight view delegates, one for each kind of row:
 * spacing, load stub, title, info widgets, info widget groups, recommendations, bad-ride groups
 * and big list items. Every delegate except the space, load stub and title ones gets the same
 * clickAction, so taps from any interactive row reach one handler.
 */
package ru.belnolor.profile_rating.ui.rating_details.adapter

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.design_system.components.list_item_big.delegate.ListItemBigViewDelegate
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.profile_rating.ui.common.delegate.RatingTitleViewDelegate
import ru.belnolor.profile_rating.ui.common.delegate.RatingWidgetInfoGroupViewDelegate
import ru.belnolor.profile_rating.ui.common.delegate.RatingWidgetInfoViewDelegate
import ru.belnolor.profile_rating.ui.rating_details.delegate.RatingBadRideGroupViewDelegate
import ru.belnolor.profile_rating.ui.rating_details.delegate.RatingDetailsLoadStubViewDelegate
import ru.belnolor.profile_rating.ui.rating_details.delegate.RatingRecommendationViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData

@StabilityInferred(parameters = 0)
class RatingDetailsAdapter(
    clickAction: (ClickData) -> Unit
) : ModulesAdapter(
    delegates = listOf(
        SpaceViewDelegate(),
        RatingDetailsLoadStubViewDelegate(),
        RatingTitleViewDelegate(),
        RatingWidgetInfoViewDelegate(clickAction),
        RatingWidgetInfoGroupViewDelegate(clickAction),
        RatingRecommendationViewDelegate(clickAction),
        RatingBadRideGroupViewDelegate(clickAction),
        ListItemBigViewDelegate(clickAction)
    ),
    clickAction = clickAction
)
