/*
 * Header item with an optional icon URL, a title, a subtitle and an optional More block of title
 * and text.
 */
package ru.belnolor.rating.presentation.details.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

internal data class DetailHeadUiData(
    val iconUrl: String?,
    val title: String,
    val subtitle: String,
    val more: More?,
) : UiData {

    data class More(
        val title: String,
        val text: String,
    )
}
