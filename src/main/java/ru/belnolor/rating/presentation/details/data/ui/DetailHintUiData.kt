package ru.belnolor.rating.presentation.details.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Item showing a detail's hint line.
 */
internal data class DetailHintUiData(
    val text: String,
) : UiData
