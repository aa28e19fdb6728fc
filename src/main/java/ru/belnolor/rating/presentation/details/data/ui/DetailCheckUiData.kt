/*
 * Data-class list item with a checked flag, a title and a subtitle.
 */
package ru.belnolor.rating.presentation.details.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

internal data class DetailCheckUiData(
    val checked: Boolean,
    val title: String,
    val subtitle: String,
) : UiData
