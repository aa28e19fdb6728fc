/*
 * Keeps the search screen's working state beside the rendered view state. As a data class it is
 * changed by copy(), and copy() is shallow, so the debounce flow and loader job stay the same
 * shared objects across copies.
 */
package ru.belnolor.address.presentation.search

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.address.domain.entity.AddressSearchResult
import ru.belnolor.address.domain.entity.AddressSuggestion
import ru.belnolor.address.presentation.search.data.AddressSearchDataState

data class AddressSearchViewPayload(
    val dataState: AddressSearchDataState,
    val currentInput: String,
    val currentSuggestions: List<AddressSuggestion>,
    val inputDebouncer: MutableSharedFlow<String>,
    val updateLoaderJob: Job?,
    val result: AddressSearchResult?,
)
