/*
 * Holds the state and actions of the rating info screen. The start params are mapped once into a
 * view payload, and user actions become either coordinator navigation or one-shot view commands.
 * Goals, achievements and the payload are mapped to UiData lists and sent as a ShowBottomDialog
 * command. The item callback of that dialog navigates only when the tapped item's payload is a
 * RatingDestination. HideBottomDialog and ShowAlert are also sent through the same command stream.
 */
package ru.belnolor.rating.presentation.details

import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.common.domain.entity.rating.RatingDestination
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.rating.data.mapper.RatingInfoPayloadMapper
import ru.belnolor.rating.domain.entity.Achievement
import ru.belnolor.rating.navigation.params.RatingInfoStartParams
import ru.belnolor.rating.navigation.path.RatingInfoPath
import ru.belnolor.rating.presentation.details.data.RatingInfoViewCommand
import ru.belnolor.rating.presentation.details.mapper.RatingAchievementDetailUiDataMapper
import ru.belnolor.rating.presentation.details.mapper.RatingDestinationMapper
import ru.belnolor.rating.presentation.details.mapper.RatingGoalDetailUiDataMapper
import ru.belnolor.rating.presentation.details.mapper.RatingGoalTargetVehicleUiMapper
import ru.belnolor.util.android.utils.recycler.UiData

internal class RatingInfoViewModel(
    params: RatingInfoStartParams,
    payloadMapper: RatingInfoPayloadMapper,
    private val goalDetailUiDataMapper: RatingGoalDetailUiDataMapper,
    private val goalVehicleUiDataMapper: RatingGoalTargetVehicleUiMapper,
    private val achievementDetailUiDataMapper: RatingAchievementDetailUiDataMapper,
    private val destinationMapper: RatingDestinationMapper,
    private val coordinator: Coordinator<RatingInfoPath>,
) : BaseViewModel() {

    /**
     * One-shot commands for the view; every dialog and alert action goes out through here.
     */
    val commands = createEventLiveData<RatingInfoViewCommand>()
    /**
     * Built once from the start params at construction; showPayloadDialog reads its current value.
     */
    private val payload = createViewPayload(payloadMapper.toPayload(params))

    private fun navigateExit() {
        coordinator.navigate(RatingInfoPath.Exit)
    }

    /**
     * The callback ignores any tapped item whose payload is not a RatingDestination, so plain info
     * rows do nothing when clicked.
     */
    private fun showBottomDialog(uiItems: List<UiData>) {
        commands.setValue(
            RatingInfoViewCommand.ShowBottomDialog(uiItems) { data ->
                when (val item = data.payload) {
                    is RatingDestination -> coordinator.navigate(destinationMapper.toPath(item))
                }
            },
        )
    }

    fun showAchievement(achievement: Achievement) {
        showBottomDialog(achievementDetailUiDataMapper.mapAchievement(achievement))
    }

    fun showPayloadDialog() {
        // The local name shadows the property.
        val payload = payload.value
        // Vehicle rows come before the goal rows when there is a target vehicle; with no vehicle,
        // orEmpty leaves only the goal rows.
        val uiItems = payload.targetVehicle
            ?.let(goalVehicleUiDataMapper::mapVehicle)
            .orEmpty() + goalDetailUiDataMapper.mapGoal(payload.goal)
        showBottomDialog(uiItems)
    }

    fun hideBottomDialog() {
        commands.setValue(RatingInfoViewCommand.HideBottomDialog)
    }

    fun onExitClick() {
        navigateExit()
    }

    fun showGoal(goal: Goal) {
        showBottomDialog(goalDetailUiDataMapper.mapGoal(goal))
    }

    /**
     * The alert's callback is empty, so acting on the alert triggers no further command or
     * navigation.
     */
    fun showAlert(text: String) {
        val alertUiData = goalDetailUiDataMapper.mapContent(text)
        commands.setValue(RatingInfoViewCommand.ShowAlert(alertUiData) {})
    }
}
