/*
 * The row model for one search result: two lines of text plus the suggestion it came from.
 */
package ru.belnolor.address.presentation.common.data

import ru.belnolor.address.domain.entity.AddressSuggestion
import ru.belnolor.util.android.utils.recycler.UiData

data class SearchItemUiData(
    val primary: String,
    val secondary: String,
    val payload: AddressSuggestion
) : UiData
