/*
 * Outcome of a pick request, tagged with its request code: either a selected path or a
 * cancellation.
 */
package ru.belnolor.util.android.data

sealed class PickResult {
    data class Selected(val requestCode: Int, val path: String) : PickResult()
    data class Cancelled(val requestCode: Int) : PickResult()
}
