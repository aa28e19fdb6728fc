package ru.belnolor.rating.presentation.details.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Item showing a detail's text, already coloured for a goal or an achievement.
 */
internal data class DetailTextUiData(
    val text: CharSequence,
) : UiData
