/*
 * Data-class list item holding a description title and its text.
 */
package ru.belnolor.rating.presentation.details.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

internal data class DescriptionTopicUiData(
    val title: String,
    val text: String,
) : UiData
