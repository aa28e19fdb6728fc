/*
 * Immutable snapshot of the write screen: header texts, icon, loading and availability flags, and
 * the attachment list items.
 */
package ru.belnolor.helpdesk.presentation.write

import ru.belnolor.util.android.utils.recycler.UiData

data class HelpdeskWriteViewState(
    val title: String,
    val name: String,
    val hint: String,
    val acceptIconId: Int,
    val loading: Boolean,
    val attachAvailable: Boolean,
    val sendAvailable: Boolean,
    val attachmentsUiData: List<UiData>
)
