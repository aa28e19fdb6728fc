package ru.alneria.sdk.road_events

import android.content.Context
import android.graphics.Bitmap

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import ru.alneria.sdk.Channel
import ru.alneria.sdk.Logger
import ru.alneria.sdk.MutableChannel
import ru.alneria.sdk.MutableStatefulChannel
import ru.alneria.sdk.ScreenSize
import ru.alneria.sdk.StatefulChannel

/**
 * Owns the scope, subscriptions and event actions it is given; close releases all of them.
 */
class RoadEventCardModel(
    event: RoadEvent,
    photoSize: StatefulChannel<ScreenSize>,
    context: Context
) : AutoCloseable {
    private var photoLoadingJob: Job? = null

    val name = event.name
    /**
     * An empty description is turned into null so the view hides it.
     */
    val description = event.description.takeIf { it.isNotEmpty() }
    val lanes = toUiString(event.lanes, context)
    val schedule = event.schedule?.let { toUiString(it, context) }
    val creationTime = event.timestamp?.let { toUiString(it, context) }
    val author = event.author.toUiString().takeIf { it.isNotEmpty() }
    private val _photoChannel = MutableStatefulChannel<Bitmap?>(null)
    val photoChannel: StatefulChannel<Bitmap?> = _photoChannel

    private val _actionCompletedChannel = MutableChannel<Pair<RoadEventAction, ActionResult>>()
    val actionCompletedChannel: Channel<Pair<RoadEventAction, ActionResult>> = _actionCompletedChannel

    private val _removeCompletedChannel = MutableChannel<ActionResult>()
    val removeCompletedChannel: Channel<ActionResult> = _removeCompletedChannel

    private val closeables = mutableListOf<AutoCloseable>()
    private val coroutineScope = MainScope()

    /**
     * A remover, when present, replaces all available actions with a single remove button.
     */
    val actions: List<RoadEventActionButtonModel> = event.let { roadEvent ->
        val remover = roadEvent.remover

        if (remover != null) {
            closeables.add(remover)
            listOf(RemoveRoadEventActionButtonModel(context, remover, coroutineScope, _removeCompletedChannel))
        } else {
            roadEvent.availableActions.map { action ->
                closeables.add(action)
                RoadEventActionButtonModelImpl(action, coroutineScope, _actionCompletedChannel)
            }
        }
    }

    init {
        // The channel is stateful, so the current size arrives at once and the first load starts
        // during construction.
        closeables.add(photoSize.connect { size -> loadPhoto(event, size) })
    }

    // Cancels any pending load and fetches the photo preview for the given size.
    private fun loadPhoto(event: RoadEvent, size: ScreenSize) {
        // Cancelling the previous load keeps a slower request for an old size from overwriting a
        // newer bitmap.
        photoLoadingJob?.cancel()
        photoLoadingJob = coroutineScope.launch {
            try {
                val photoUrl = event.getPreviewUrl(size)
                // With no preview URL for this size the last bitmap stays as it is.
                photoUrl?.let {
                    val bitmap = loadBitmap(it)
                    _photoChannel.value = bitmap
                }
            } catch (e: Throwable) {
                Logger.w("Failed to load RoadEvent photo:", e)
            }
        }
    }

    override fun close() {
        // The scope is cancelled first so running loads and action coroutines stop before their
        // sources are closed.
        coroutineScope.cancel()
        closeables.forEach { it.close() }
        closeables.clear()
    }
}
