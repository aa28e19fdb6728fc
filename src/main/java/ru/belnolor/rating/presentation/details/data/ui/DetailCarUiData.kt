package ru.belnolor.rating.presentation.details.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Item showing the car a goal is tied to: its picture, model name and registration number.
 */
internal data class DetailCarUiData(
    val marketName: String,
    val regNumber: String,
    val pictureUrl: String?,
) : UiData
