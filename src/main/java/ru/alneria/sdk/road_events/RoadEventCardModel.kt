/*
 * Turns a RoadEvent into display-ready values and channels for the card view. Texts are computed
 * once at construction. The photo is fetched again each time the supplied size channel delivers a
 * size, with the previous load job cancelled, and the decoded bitmap is published through
 * photoChannel. Action buttons share the model's main-thread coroutine scope and report through
 * the completion channels; close cancels that scope and closes every remover, action and
 * connection the model holds.
 */
package ru.alneria.sdk.road_events

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.format.DateUtils
import java.util.EnumSet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.alneria.sdk.Channel
import ru.alneria.sdk.DGis
import ru.alneria.sdk.Logger
import ru.alneria.sdk.MutableChannel
import ru.alneria.sdk.MutableStatefulChannel
import ru.alneria.sdk.R
import ru.alneria.sdk.ScreenSize
import ru.alneria.sdk.StatefulChannel
import ru.alneria.sdk.TimePoint
import ru.alneria.sdk.await
import ru.alneria.sdk.http.HttpGlobal

class RoadEventCardModel(
    event: RoadEvent,
    photoSize: StatefulChannel<ScreenSize>,
    context: Context
) : AutoCloseable {
    private var photoLoadingJob: Job? = null

    val name = event.name
    /**
     * An empty description becomes null, and an empty author name below does too.
     */
    val description = event.description.takeIf { it.isNotEmpty() }
    val lanes = event.lanes.toUiString(context)
    val schedule = event.schedule?.toUiString(context)
    val creationTime = event.timestamp?.toUiString(context)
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
     * This initializer uses closeables and coroutineScope, so those must stay declared above it.
     */
    val actions: List<RoadEventActionButtonModel> = event.let { roadEvent ->
        val remover = roadEvent.remover

        if (remover != null) {
            closeables.add(remover)
            // When a remover exists, availableActions are ignored and only the remove button is
            // offered.
            listOf(RemoveRoadEventActionButtonModel(context, remover, coroutineScope, _removeCompletedChannel))
        } else {
            roadEvent.availableActions.map { action ->
                closeables.add(action)
                RoadEventActionButtonModelImpl(action, coroutineScope, _actionCompletedChannel)
            }
        }
    }

    init {
        // Each delivered size restarts the photo load; the connection is closed together with the
        // model.
        closeables.add(photoSize.connect { size -> loadPhoto(event, size) })
    }

    // Cancels any pending load and fetches the photo preview for the given size.
    private fun loadPhoto(event: RoadEvent, size: ScreenSize) {
        photoLoadingJob?.cancel()
        photoLoadingJob = coroutineScope.launch {
            try {
                val photoUrl = event.getPreviewUrl(size)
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
        coroutineScope.cancel()
        closeables.forEach { it.close() }
        closeables.clear()
    }
}

private suspend fun RoadEvent.getPreviewUrl(size: ScreenSize): String? {
    if (size.width <= 0 || size.height <= 0) {
        return null
    }
    // Only the first photo is used; an event with no photos gives null.
    return photos().await().firstOrNull()?.previewUrl(size)
}

private suspend fun loadBitmap(url: String): Bitmap {
    val data = try {
        HttpGlobal.downloadData(DGis.context(), url).await()
    } catch (t: Throwable) {
        throw RuntimeException("Failed to load bitmap \'${url}\'", t)
    }
    // Decoding runs on Dispatchers.Default rather than the main thread used by MainScope; a null
    // decode result is turned into an exception.
    return withContext(Dispatchers.Default) {
        BitmapFactory.decodeByteArray(data, 0, data.size) ?: throw RuntimeException("Failed to decode bitmap \'${url}\'")
    }
}

private fun EnumSet<Lane>.toUiString(context: Context): String? {
    if (isEmpty()) {
        return null
    }
    val lanes = map { lane ->
        when (lane) {
            Lane.LEFT -> context.getString(R.string.dgis_route_event_left_lane)
            Lane.CENTER -> context.getString(R.string.dgis_route_event_middle_lane)
            Lane.RIGHT -> context.getString(R.string.dgis_route_event_right_lane)
        }
    }.mapIndexed { index, title ->
        if (index == 0 && title.isNotEmpty()) {
            title[0].toString().uppercase() + title.substring(1)
        } else {
            title
        }
    }
    return lanes.joinToString()
}

private fun TimePoint.toUiString(context: Context): String {
    val now = System.currentTimeMillis()
    val time = timeFromEpoch.inMilliseconds
    val diff = now - time
    // For example, 3 minutes ago (180000 ms, not above 240000) shows the just-now text, 10 hours
    // ago gives a relative span at minute resolution, and 2 days ago shows the date. A future time
    // gives a negative diff and also shows as just now.
    return if (diff <= DateUtils.MINUTE_IN_MILLIS * 4) {
        context.getString(R.string.dgis_just_now)
    } else if (diff <= DateUtils.DAY_IN_MILLIS.toLong()) {
        DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString()
    } else {
        DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE).trimEnd('.')
    }
}

private fun AuthorInfo.toUiString(): String {
    return name
}
