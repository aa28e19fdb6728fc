/*
 * Converts a server rent car-actions module into a CarActionsUiBlock holding one CarAction per
 * usable item. toCarActionsUiBlock checks each item's DTO subtype and picks a state id, a list of
 * states, and a feature-specific Action and/or a common UiBlockAction. Interaction items take
 * their states from server statuses through toCarActionState and parseStateId. Every other handled
 * type gets a single initial state from createInitialStates. Analytics, icons and common actions
 * are converted by the injected mappers, and an item is dropped when it ends up with no state id
 * or no action at all.
 */
package ru.belnolor.rent.data.mapper

import ru.belnolor.analytics_events_api.data.mapper.AnalyticsEventsMapper
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.domain.entity.NetworkMedia
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.TypedIconDtoMapper
import ru.belnolor.network.entity.iconUrl
import ru.belnolor.rent.data.dto.RentCarActionsModuleDto
import ru.belnolor.rent.data.dto.actions.RentCarActionDeeplinkDto
import ru.belnolor.rent.data.dto.actions.RentCarActionDetailsDto
import ru.belnolor.rent.data.dto.actions.RentCarActionHintDto
import ru.belnolor.rent.data.dto.actions.RentCarActionInteractionDto
import ru.belnolor.rent.data.dto.actions.RentCarActionInteractionDto.Status
import ru.belnolor.rent.data.dto.actions.RentCarActionKnownProblemsDto
import ru.belnolor.rent.data.dto.actions.RentCarActionProblemsDto
import ru.belnolor.rent.data.dto.actions.RentCarActionRefuelDto
import ru.belnolor.rent.data.dto.actions.RentCarActionServerDrivenUIActionDto
import ru.belnolor.rent.data.dto.actions.RentCarActionStoryDto
import ru.belnolor.rent.domain.entity.block.car_actions.CarAction
import ru.belnolor.rent.domain.entity.block.car_actions.CarAction.Action
import ru.belnolor.rent.domain.entity.block.car_actions.CarAction.State
import ru.belnolor.rent.domain.entity.block.car_actions.CarAction.StateId
import ru.belnolor.rent.domain.entity.block.car_actions.CarActionsUiBlock

class RentCarActionsDtoMapper(
    private val typedIconDtoMapper: TypedIconDtoMapper,
    private val analyticsEventsDtoMapper: AnalyticsEventsMapper,
    private val actionDtoMapper: ActionDtoMapper,
) {

    /**
     * Status strings that parseStateId recognises; every other value, including the empty string,
     * maps to StateId.INITIAL.
     */
    private companion object {
        const val IN_PROGRESS = "inProgress"
        const val FINISHED = "finished"
    }

    /**
     * A null item list gives an empty block list. Kept items stay in server order, and the block
     * id is always "car_actions".
     */
    fun toCarActionsUiBlock(
        dto: RentCarActionsModuleDto
    ): CarActionsUiBlock = CarActionsUiBlock(
        id = "car_actions",
        blocks = dto.items?.mapNotNull { actionDto ->
            var actionStateId: StateId? = null
            // These start as null or empty, so an item whose subtype matches no branch below keeps
            // a null actionStateId and is dropped by the check before CarAction is built.
            var actionStates: List<State> = emptyList()
            var action: Action? = null
            var commonAction: UiBlockAction? = null
            when (actionDto) {
                is RentCarActionInteractionDto -> {
                    // A null actionStatus becomes "", which parseStateId turns into INITIAL. For
                    // example, "finished" gives FINISHED.
                    actionStateId = parseStateId(actionDto.actionStatus.orEmpty())
                    // Each server status becomes one State. Null statuses give an empty list, but
                    // the item is still kept because it has a state id and an action.
                    actionStates = actionDto.statuses?.map { toCarActionState(it) }.orEmpty()
                    // Interaction is the only branch whose current state comes from the server; a
                    // null actionId becomes an empty id.
                    action = CarAction.Action.Interaction(
                        id = actionDto.actionId.orEmpty(),
                        analyticsData = analyticsEventsDtoMapper.toParamsData(actionDto.analyticsEventsWithParameters)
                    )
                }

                is RentCarActionProblemsDto -> {
                    // Fixed-content types always start in INITIAL with one state built from their
                    // title and icon URL; Problems only needs its analytics to form the feature
                    // action.
                    actionStateId = StateId.INITIAL
                    actionStates = createInitialStates(
                        title = actionDto.title,
                        iconUrl = actionDto.iconUrl.iconUrl()
                    )
                    action = CarAction.Action.Problems(
                        analyticsData = analyticsEventsDtoMapper.toParamsData(actionDto.analyticsEventsWithParameters)
                    )
                }

                is RentCarActionRefuelDto -> {
                    actionStateId = StateId.INITIAL
                    actionStates = createInitialStates(
                        title = actionDto.title,
                        iconUrl = actionDto.iconUrl.iconUrl()
                    )
                    action = CarAction.Action.Refuel(
                        analyticsData = analyticsEventsDtoMapper.toParamsData(actionDto.analyticsEventsWithParameters)
                    )
                }

                is RentCarActionStoryDto -> {
                    actionStateId = StateId.INITIAL
                    actionStates = createInitialStates(
                        title = actionDto.title,
                        iconUrl = actionDto.iconUrl.iconUrl()
                    )
                    // Story is routed through the common action mapper; storyId is passed on as
                    // given, without a null check.
                    commonAction = actionDtoMapper.toUiBlockAction(
                        dto = ActionDto.Story(storyId = actionDto.storyId),
                        analyticsEvents = actionDto.analyticsEventsWithParameters.orEmpty()
                    )
                }

                is RentCarActionHintDto -> {
                    actionStateId = StateId.INITIAL
                    actionStates = createInitialStates(
                        title = actionDto.title,
                        iconUrl = actionDto.iconUrl.iconUrl()
                    )
                    // A missing hint makes return@mapNotNull skip this item entirely, so no
                    // half-built CarAction is produced.
                    commonAction = actionDtoMapper.toUiBlockAction(
                        dto = ActionDto.Hint(hint = actionDto.hint ?: return@mapNotNull null),
                        analyticsEvents = actionDto.analyticsEventsWithParameters.orEmpty()
                    )
                }

                is RentCarActionDetailsDto -> {
                    actionStateId = StateId.INITIAL
                    actionStates = createInitialStates(
                        title = actionDto.title,
                        iconUrl = actionDto.iconUrl.iconUrl()
                    )
                    // As with hints, a null details value drops the whole item rather than
                    // building an empty details action.
                    commonAction = actionDtoMapper.toUiBlockAction(
                        dto = ActionDto.Details(details = actionDto.details ?: return@mapNotNull null),
                        analyticsEvents = actionDto.analyticsEventsWithParameters.orEmpty()
                    )
                }

                is RentCarActionKnownProblemsDto -> {
                    actionStateId = StateId.INITIAL
                    actionStates = createInitialStates(
                        title = actionDto.title,
                        iconUrl = actionDto.iconUrl.iconUrl()
                    )
                    // KnownProblems, like Problems and Refuel, is a feature action and leaves
                    // commonAction null.
                    action = CarAction.Action.KnownProblems(
                        analyticsData = analyticsEventsDtoMapper.toParamsData(actionDto.analyticsEventsWithParameters)
                    )
                }

                is RentCarActionDeeplinkDto -> {
                    actionStateId = StateId.INITIAL
                    actionStates = createInitialStates(
                        title = actionDto.title,
                        iconUrl = actionDto.iconUrl.iconUrl()
                    )
                    // deepLink is handed to the common mapper as is; this branch has no null check
                    // that could drop the item.
                    commonAction = actionDtoMapper.toUiBlockAction(
                        dto = ActionDto.Deeplink(deeplink = actionDto.deepLink),
                        analyticsEvents = actionDto.analyticsEventsWithParameters.orEmpty()
                    )
                }

                is RentCarActionServerDrivenUIActionDto -> {
                    actionStateId = StateId.INITIAL
                    actionStates = createInitialStates(
                        title = actionDto.title,
                        iconUrl = actionDto.iconUrl.iconUrl()
                    )
                    // An "ok" action whose id names a feature action runs that action; any other
                    // action goes to the common action processor.
                    val okAction = actionDto.action as? ActionDto.Ok
                    // Only an Ok action yields a feature action. Its params are serialised with
                    // toString, and a null params becomes "".
                    action = okAction?.let {
                        CarAction.Action.create(
                            id = it.actionId.orEmpty(),
                            jsonParam = it.params?.toString().orEmpty(),
                            analyticsData = analyticsEventsDtoMapper.toParamsData(actionDto.action.analyticsEventsWithParams)
                        )
                    }
                    // The common action is built for every server-driven action, including Ok, so
                    // a CarAction here can carry both featureAction and commonAction.
                    commonAction = actionDtoMapper.toUiBlockAction(dto = actionDto.action)
                }
            }
            // An item is kept only when it has a state id and at least one of the two actions. A
            // Hint item without a hint never reaches this point.
            if (actionStateId == null || (action == null && commonAction == null)) return@mapNotNull null
            // The id is built from the action's string form
            CarAction(
                id = "car_action_${action ?: commonAction}",
                stateId = actionStateId,
                states = actionStates,
                featureAction = action,
                commonAction = commonAction
            )
        }.orEmpty()
    )

    /**
     * Always returns exactly one INITIAL state. A null title becomes "", and a null icon URL still
     * produces an image, with an empty URL.
     */
    private fun createInitialStates(title: String?, iconUrl: String?): List<State> = listOf(
        State(
            id = StateId.INITIAL,
            title = title.orEmpty(),
            media = NetworkMedia.Image(iconUrl.orEmpty())
        )
    )

    /**
     * The match is exact and case-sensitive, so "InProgress" or "" both fall back to INITIAL.
     */
    private fun parseStateId(status: String): StateId = when (status) {
        IN_PROGRESS -> StateId.IN_PROGRESS
        FINISHED -> StateId.FINISHED
        else -> StateId.INITIAL
    }

    /**
     * Unlike createInitialStates, a missing icon here gives null media rather than an empty-URL
     * image.
     */
    private fun toCarActionState(status: Status): State = State(
        id = parseStateId(status.status.orEmpty()),
        title = status.title.orEmpty(),
        media = status.icon?.let(typedIconDtoMapper::toNetworkMedia)
    )
}
