/*
 * Click details; the defaults give an empty id, no payload, withThrottle true and isSilentClick
 * false.
 */
package ru.belnolor.util.android.utils.recycler

data class ClickData(
    val id: String = "",
    val payload: Any? = null,
    val shouldDismiss: Boolean? = null,
    val isSilentClick: Boolean = false,
    val withThrottle: Boolean = true,
) {
    val dataId: String get() = id
}
