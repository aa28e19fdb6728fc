/*
 * Data-class list item holding a title and from and to strings.
 */
package ru.belnolor.rating.presentation.details.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

internal data class DescriptionRangeUiData(
    val title: String,
    val from: String,
    val to: String,
) : UiData
