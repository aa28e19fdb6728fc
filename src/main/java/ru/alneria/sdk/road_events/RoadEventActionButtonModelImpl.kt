/*
 * Adapts a RoadEventAction to the button model. Count and highlight are derived from the action's
 * info channel. A click toggles the action and sends the action with its result to the completion
 * channel.
 */
package ru.alneria.sdk.road_events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.alneria.sdk.MutableChannel
import ru.alneria.sdk.StatefulChannel
import ru.alneria.sdk.await
import ru.alneria.sdk.map

class RoadEventActionButtonModelImpl(
    private val action: RoadEventAction,
    private val coroutineScope: CoroutineScope,
    private val actionCompletedChannel: MutableChannel<Pair<RoadEventAction, ActionResult>>
) : RoadEventActionButtonModel {
    private val type: RoadEventActionType = action.type

    override val icon: Icon? =
        when (type) {
            RoadEventActionType.LIKE -> Icon.Like
            RoadEventActionType.DISLIKE -> Icon.Dislike
            RoadEventActionType.CONFIRMATION, RoadEventActionType.DISPROOF -> null
        }

    /**
     * Name is given only when there is no icon, so LIKE and DISLIKE show only an icon, while
     * CONFIRMATION and DISPROOF show the action's name.
     */
    override val name: String? = if (icon == null) action.name else null

    // A zero count is not shown
    override val countChannel: StatefulChannel<Int?> =
        action.infoChannel.map { info -> info.count?.takeIf { it != 0 } }

    /**
     * Only a SET action is highlighted: a SET DISPROOF gives Negative, while an unset LIKE gives
     * null.
     */
    override val highlightChannel: StatefulChannel<Highlight?> =
        action.infoChannel.map { info ->
            if (info.state != RoadEventActionState.SET) {
                null
            } else {
                when (type) {
                    RoadEventActionType.LIKE -> Highlight.Positive
                    RoadEventActionType.DISLIKE -> Highlight.Negative
                    RoadEventActionType.CONFIRMATION -> Highlight.Positive
                    RoadEventActionType.DISPROOF -> Highlight.Negative
                }
            }
        }

    override fun onClicked() {
        coroutineScope.launch {
            // The current info is read at click time, so SET leads to reset() and any other state
            // leads to set().
            val result = (if (action.info.state == RoadEventActionState.SET) action.reset() else action.set()).await()

            actionCompletedChannel.send(Pair(action, result))
        }
    }
}
