/*
 * Formats a count of seconds as MM:SS, or as HH:MM:SS from one hour up; for example, 3725 gives
 * 01:02:05, and zero or negative gives 00:00.
 */
package ru.belnolor.util.extensions

fun Long.formatDuration(): String {
    if (this <= 0) return "00:00"
    val seconds = this % 60
    val minutes = (this / 60) % 60
    // Hours do not wrap at 24, so 90000 gives 25:00:00.
    val hours = this / (60 * 60)

    return if (hours > 0) {
        "%02d:%02d:%02d".format(hours, minutes, seconds)
    } else {
        "%02d:%02d".format(minutes, seconds)
    }
}
