package ru.belnolor.rent.data.mapper

import com.google.gson.Gson
import ru.belnolor.analytics_events_api.data.mapper.AnalyticsEventsMapper
import ru.belnolor.common.data.dto.DetailsDto
import ru.belnolor.common.domain.entity.NetworkMedia
import ru.belnolor.components.data.mapper.DetailsDtoMapper
import ru.belnolor.components.data.mapper.TypedIconDtoMapper
import ru.belnolor.core.navigation.SerializedField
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
import ru.belnolor.rent.data.dto.actions.RentCarActionStoryDto
import ru.belnolor.rent.domain.entity.block.car_actions.CarAction
import ru.belnolor.rent.domain.entity.block.car_actions.CarAction.Action
import ru.belnolor.rent.domain.entity.block.car_actions.CarAction.State
import ru.belnolor.rent.domain.entity.block.car_actions.CarAction.StateId
import ru.belnolor.rent.domain.entity.block.car_actions.CarActionsUiBlock

/**
 * Turns the server's car actions module into a UI block, one CarAction per recognised action DTO
 * with a state list and the action to run.
 */
class RentCarActionsDtoMapper(
    private val detailsMapper: DetailsDtoMapper,
    private val iconMapper: TypedIconDtoMapper,
    private val analyticsMapper: AnalyticsEventsMapper,
    private val gson: Gson
) {

    /**
     * Server status ids that select a non-initial state; any other string falls back to INITIAL.
     */
    private companion object {
        const val IN_PROGRESS = "inProgress"
        const val FINISHED = "finished"
    }

    fun toCarActionsUiBlock(
        dto: RentCarActionsModuleDto
    ): CarActionsUiBlock = CarActionsUiBlock(
        analyticsModuleName = dto.title ?: "car_actions",
        items = dto.actions?.mapNotNull { actionDto ->
            var actionStateId: StateId? = null
            var actionStates: List<State> = emptyList()
            var action: Action? = null
            when (actionDto) {
                is RentCarActionInteractionDto -> {
                    // A missing stateId becomes an empty string, which parses to INITIAL.
                    actionStateId = parseStateId(actionDto.stateId.orEmpty())
                    // Unlike the other types, interactions take all their states from the server,
                    // so the active id may name a state absent from this list.
                    actionStates = actionDto.statuses?.map { toCarActionState(it) }.orEmpty()
                    action = CarAction.Action.Interaction(
                        eventName = actionDto.title.orEmpty(),
                        events = analyticsMapper.map(events = actionDto.events.orEmpty())
                    )
                }

                is RentCarActionProblemsDto -> {
                    actionStateId = StateId.INITIAL
                    actionStates = createInitialStates(
                        title = actionDto.title,
                        iconUrl = actionDto.icon.iconUrl()
                    )
                    action = CarAction.Action.Problems(
                        events = analyticsMapper.map(events = actionDto.events.orEmpty())
                    )
                }

                is RentCarActionRefuelDto -> {
                    actionStateId = StateId.INITIAL
                    actionStates = createInitialStates(
                        title = actionDto.title,
                        iconUrl = actionDto.icon.iconUrl()
                    )
                    action = CarAction.Action.Refuel(
                        events = analyticsMapper.map(events = actionDto.events.orEmpty())
                    )
                }

                is RentCarActionStoryDto -> {
                    actionStateId = StateId.INITIAL
                    actionStates = createInitialStates(
                        title = actionDto.title,
                        iconUrl = actionDto.icon.iconUrl()
                    )
                    action = CarAction.Action.Story(
                        elementId = actionDto.text.orEmpty(),
                        events = analyticsMapper.map(events = actionDto.events.orEmpty())
                    )
                }

                is RentCarActionHintDto -> {
                    actionStateId = StateId.INITIAL
                    actionStates = createInitialStates(
                        title = actionDto.title,
                        iconUrl = actionDto.icon.iconUrl()
                    )
                    action = CarAction.Action.Details(
                        details = SerializedField(
                            serialized = gson.toJson(detailsMapper.map(actionDto.details ?: return@mapNotNull null)),
                            original = DetailsDto::class.java
                        ),
                        events = analyticsMapper.map(events = actionDto.events.orEmpty())
                    )
                }

                is RentCarActionDetailsDto -> {
                    actionStateId = StateId.INITIAL
                    actionStates = createInitialStates(
                        title = actionDto.title,
                        iconUrl = actionDto.icon.iconUrl()
                    )
                    action = CarAction.Action.Details(
                        details = SerializedField(
                            serialized = gson.toJson(actionDto.details ?: return@mapNotNull null),
                            original = DetailsDto::class.java
                        ),
                        events = analyticsMapper.map(events = actionDto.events.orEmpty())
                    )
                }

                is RentCarActionKnownProblemsDto -> {
                    actionStateId = StateId.INITIAL
                    actionStates = createInitialStates(
                        title = actionDto.title,
                        iconUrl = actionDto.icon.iconUrl()
                    )
                    action = CarAction.Action.KnownProblems(
                        events = analyticsMapper.map(events = actionDto.events.orEmpty())
                    )
                }

                is RentCarActionDeeplinkDto -> {
                    actionStateId = StateId.INITIAL
                    actionStates = createInitialStates(
                        title = actionDto.title,
                        iconUrl = actionDto.icon.iconUrl()
                    )
                    action = CarAction.Action.Deeplink(
                        deeplink = actionDto.deeplink.orEmpty(),
                        events = analyticsMapper.map(events = actionDto.events.orEmpty())
                    )
                }
            }
            // Guards against DTO subtypes that no branch handles.
            if (actionStateId == null || action == null) return@mapNotNull null
            // The id is built from the action's string form
            CarAction(
                id = "car_action_${action}",
                activeStateId = actionStateId,
                states = actionStates,
                action = action
            )
        }.orEmpty()
    )

    /**
     * Every non-interaction action has exactly one state, INITIAL, so activeStateId always matches
     * it.
     */
    private fun createInitialStates(title: String?, iconUrl: String?): List<State> = listOf(
        State(
            id = StateId.INITIAL,
            title = title.orEmpty(),
            icon = NetworkMedia.Image(iconUrl)
        )
    )

    /**
     * Unknown or empty status ids map to INITIAL instead of failing, e.g. "done" gives INITIAL.
     */
    private fun parseStateId(status: String): StateId = when (status) {
        IN_PROGRESS -> StateId.IN_PROGRESS
        FINISHED -> StateId.FINISHED
        else -> StateId.INITIAL
    }

    /**
     * Status icons go through the typed icon mapper, whereas initial states wrap a plain URL.
     */
    private fun toCarActionState(status: Status): State = State(
        id = parseStateId(status.id),
        title = status.title.orEmpty(),
        icon = iconMapper.map(status.icon)
    )
}
