package ru.belnolor.review_ui.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * The loading row shown while the inspection starts; padding is its horizontal inset in pixels.
 */
data class ReviewStartLoadUiData(
    val padding: Int,
) : UiData
