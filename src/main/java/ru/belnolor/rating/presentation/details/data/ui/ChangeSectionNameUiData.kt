package ru.belnolor.rating.presentation.details.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Heading of a section of rating changes.
 */
internal data class ChangeSectionNameUiData(
    val name: String,
) : UiData
