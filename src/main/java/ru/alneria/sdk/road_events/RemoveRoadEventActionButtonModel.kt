/*
 * A road-event action button model whose click removes the event: it has no icon, a localized
 * name, a count that stays null and a Negative highlight from the start.
 */
package ru.alneria.sdk.road_events

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.alneria.sdk.MutableChannel
import ru.alneria.sdk.MutableStatefulChannel
import ru.alneria.sdk.R
import ru.alneria.sdk.StatefulChannel
import ru.alneria.sdk.await

class RemoveRoadEventActionButtonModel(
        context: Context,
        private val remover: Remover,
        private val coroutineScope: CoroutineScope,
        private val removeCompletedChannel: MutableChannel<ActionResult>) : RoadEventActionButtonModel {

    override val icon: Icon? = null
    override val name: String = context.getString(R.string.dgis_remove_road_event)
    override val countChannel: StatefulChannel<Int?> = MutableStatefulChannel(null)
    override val highlightChannel: StatefulChannel<Highlight?> = MutableStatefulChannel(Highlight.Negative)

    override fun onClicked() {
        // Each click launches its own coroutine, which awaits the remover's result and sends it to
        // the completion channel, so repeated clicks each start a removal.
        coroutineScope.launch {
            val result = remover.remove().await()

            removeCompletedChannel.send(result)
        }
    }
}
