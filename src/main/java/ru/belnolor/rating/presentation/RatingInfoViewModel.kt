/*
 * Turns the payload of one rating info screen into list items and sends them, along with dismiss
 * and text events, to the UI as single-live events. The payload is built once from the screen
 * params and kept in a state store. updateFromState reads it, picks the mapper for its kind and
 * emits the result through emitItems. showGoal and showAchievement emit items for a given object
 * without changing the stored payload. Closing navigates through the coordinator, while dismissing
 * is only an event for the UI to act on.
 */
package ru.belnolor.rating.presentation

import coordinator.Coordinator
import goals.Goal
import goals.GoalDestination
import listitems.ListItem
import livedata.SingleLiveEvent
import livedata.StateStore
import livedatautils.singleLiveEvent
import livedatautils.stateStore
import payload.RatingInfoPayloadMapper
import ratingcommands.RatingInfoCommand
import ratingmappers.AchievementDetailUiDataMapper
import ratingmappers.ChangeUiDataMapper
import ratingmappers.DestinationMapper
import ratingmappers.DiscountUiDataMapper
import ratingmappers.GoalDetailUiDataMapper
import ratingmappers.GoalVehicleUiDataMapper
import ratingparams.RatingInfoParams
import ratingui.RatingInfoEvent
import ratingui.RatingInfoState
import ru.belnolor.belnolor_core.presentation.BaseRxViewModel
import ru.belnolor.rating.domain.entity.Achievement

class RatingInfoViewModel(
    params: RatingInfoParams,
    payloadMapper: RatingInfoPayloadMapper,
    private val goalDetailUiDataMapper: GoalDetailUiDataMapper,
    private val goalVehicleUiDataMapper: GoalVehicleUiDataMapper,
    private val achievementDetailUiDataMapper: AchievementDetailUiDataMapper,
    private val changeUiDataMapper: ChangeUiDataMapper,
    private val discountUiDataMapper: DiscountUiDataMapper,
    private val destinationMapper: DestinationMapper,
    private val coordinator: Coordinator<RatingInfoCommand>
) : BaseRxViewModel() {

    val events: SingleLiveEvent<RatingInfoEvent> = singleLiveEvent()
    private val state: StateStore<RatingInfoState> =
        stateStore(RatingInfoState(payloadMapper.toPayload(params)))

    fun updateFromState() {
        // For a Goal payload whose vehicle is null, orEmpty leaves only the goal items. With, say,
        // two vehicle items and three goal items, five items are emitted.
        when (val payload = state.get().payload) {
            // Vehicle items, if any, are shown before the goal details
            is RatingInfoState.Payload.Goal -> emitItems(
                payload.vehicle?.let(goalVehicleUiDataMapper::toVehicleItems).orEmpty() +
                    goalDetailUiDataMapper.toGoalItems(payload.goal)
            )

            is RatingInfoState.Payload.Achievement ->
                emitItems(achievementDetailUiDataMapper.toAchievementItems(payload.achievement))
            is RatingInfoState.Payload.Change -> emitItems(changeUiDataMapper.toChangeItems(payload.change))
            is RatingInfoState.Payload.Discount -> emitItems(discountUiDataMapper.toDiscountItems(payload.discount))
        }
    }

    fun close() {
        dismissRating()
    }

    fun dismiss() {
        events.value = RatingInfoEvent.Dismiss
    }

    fun showGoal(goal: Goal) {
        emitItems(goalDetailUiDataMapper.toGoalItems(goal))
    }

    fun showAchievement(achievement: Achievement) {
        emitItems(achievementDetailUiDataMapper.toAchievementItems(achievement))
    }

    fun showText(text: String) {
        // The text event carries an empty callback, so actions on those items have no effect.
        events.value = RatingInfoEvent.ShowText(goalDetailUiDataMapper.toTextItems(text)) {}
    }

    private fun dismissRating() {
        coordinator.navigate(RatingInfoCommand.Close)
    }

    private fun emitItems(uiItems: List<ListItem>) {
        // Every emitted list gets the same click handler. Only actions whose payload is a
        // GoalDestination navigate, mapped to a coordinator command; any other payload does
        // nothing.
        events.value = RatingInfoEvent.ShowItems(uiItems) { action ->
            when (val click = action.payload) {
                is GoalDestination ->
                    coordinator.navigate(destinationMapper.toCommand(click))
            }
        }
    }
}
