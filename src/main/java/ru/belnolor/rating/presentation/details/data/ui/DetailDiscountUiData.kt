/*
 * Data-class list item pairing a discount title with its value string.
 */
package ru.belnolor.rating.presentation.details.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

internal data class DetailDiscountUiData(
    val title: String,
    val value: String,
) : UiData
