package ru.alneria.sdk.road_events

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.format.DateUtils
import java.util.EnumSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.alneria.sdk.DGis
import ru.alneria.sdk.R
import ru.alneria.sdk.ScreenSize
import ru.alneria.sdk.TimePoint
import ru.alneria.sdk.await
import ru.alneria.sdk.http.HttpGlobal

/**
 * Returns null without fetching photos when either dimension is zero or negative, so no preview is
 * requested for an unlaid-out view.
 */
private suspend fun RoadEvent.getPreviewUrl(size: ScreenSize): String? {
    if (size.width <= 0 || size.height <= 0) {
        return null
    }
    return photos().await().firstOrNull()?.previewUrl(size)
}

private suspend fun loadBitmap(url: String): Bitmap {
    val data = try {
        HttpGlobal.downloadData(DGis.context(), url).await()
    } catch (t: Throwable) {
        // Wraps any download failure, including cancellation, with the URL so the caller sees
        // which image failed.
        throw RuntimeException("Failed to load bitmap \'${url}\'", t)
    }
    // Decoding runs off the caller's dispatcher; decodeByteArray returns null for unreadable data,
    // which becomes an exception here.
    return withContext(Dispatchers.Default) {
        BitmapFactory.decodeByteArray(data, 0, data.size) ?: throw RuntimeException("Failed to decode bitmap \'${url}\'")
    }
}

/**
 * Returns null for an empty set so the card can hide the lanes line instead of showing an empty
 * string.
 */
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
    // Anything up to four minutes old, and any future time (negative diff), reads as "just now".
    return if (diff <= DateUtils.MINUTE_IN_MILLIS * 4) {
        context.getString(R.string.dgis_just_now)
    } else if (diff <= DateUtils.DAY_IN_MILLIS.toLong()) {
        // Within a day the relative text is rounded to whole minutes.
        DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString()
    } else {
        // Older events show only the date, with any trailing dot from the locale format removed.
        DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE).trimEnd('.')
    }
}

private fun AuthorInfo.toUiString(): String {
    return name
}
