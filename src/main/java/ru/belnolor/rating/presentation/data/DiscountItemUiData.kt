/*
 * Recycler row data for one discount: icon URL, title and amount as text.
 */
package ru.belnolor.rating.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

data class DiscountItemUiData(
    val iconUrl: String,
    val title: String,
    val amount: String,
) : UiData
