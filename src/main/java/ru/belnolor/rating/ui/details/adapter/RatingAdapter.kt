/*
 * Builds the list adapter for the rating details screen from eight view delegates, each turning
 * one kind of UiData row into a view holder. Only three delegates take callbacks: arrow-action
 * rows report their Action, and achievement and target rows report their own data item, so every
 * tap reaches the screen through the three constructor lambdas.
 */
package ru.belnolor.rating.ui.details.adapter

import ru.belnolor.components.view.delegate.Action
import ru.belnolor.components.view.delegate.ArrowActionViewDelegate
import ru.belnolor.rating.presentation.details.data.ui.RatingDetailAchievementUiData
import ru.belnolor.rating.presentation.details.data.ui.RatingTargetsUiData
import ru.belnolor.rating.ui.details.view.RatingAchievementsViewDelegate
import ru.belnolor.rating.ui.details.view.RatingCategoryEmptyViewDelegate
import ru.belnolor.rating.ui.details.view.RatingCategoryTitleViewDelegate
import ru.belnolor.rating.ui.details.view.RatingDemandViewDelegate
import ru.belnolor.rating.ui.details.view.RatingMissedDisclaimerViewDelegate
import ru.belnolor.rating.ui.details.view.RatingTargetViewDelegate
import ru.belnolor.rating.ui.details.view.RatingValueViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

/**
 * The callbacks go straight into the delegates and are kept there; the adapter itself holds none
 * of them.
 */
class RatingAdapter(
    onStatClickAction: (Action) -> Unit,
    onAchievementClick: (RatingDetailAchievementUiData) -> Unit,
    onGoalClick: (RatingTargetsUiData) -> Unit
) : RecyclerAdapterDelegated(
    RatingMissedDisclaimerViewDelegate(),
    RatingDemandViewDelegate(),
    RatingValueViewDelegate(),
    ArrowActionViewDelegate(onStatClickAction),
    RatingCategoryTitleViewDelegate(),
    RatingCategoryEmptyViewDelegate(),
    RatingAchievementsViewDelegate(onAchievementClick),
    RatingTargetViewDelegate(onGoalClick)
)
