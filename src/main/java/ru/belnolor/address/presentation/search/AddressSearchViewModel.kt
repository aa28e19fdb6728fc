/*
 * Specializes the shared address search view model by deciding only how the suggestion list is
 * built. Every other dependency goes unchanged to BaseAddressSearchViewModel, which exposes
 * viewPayload. Note that the base constructor takes savedStateHandle first and params before
 * coroutineRunner, an order that differs from this class's own parameters.
 */
package ru.belnolor.address.presentation.search

import androidx.lifecycle.SavedStateHandle
import ru.belnolor.address.domain.interactor.AddressInfoInteractor
import ru.belnolor.address.domain.interactor.AddressSearchPublisher
import ru.belnolor.address.domain.interactor.GetAddressSuggestionsInteractor
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.presentation.search.mapper.AddressSearchUiDataMapper
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.android.utils.recycler.UiData

internal class AddressSearchViewModel(
    private val uiDataMapper: AddressSearchUiDataMapper,
    getAddressSuggestionsInteractor: GetAddressSuggestionsInteractor,
    addressInfoInteractor: AddressInfoInteractor,
    errorMapper: ErrorUiMapper,
    addressSearchPublisher: AddressSearchPublisher,
    commonActionProcessor: CommonActionProcessor,
    dispatchersProvider: DispatchersProvider,
    coroutineRunner: CoroutineRunner,
    params: AddressSearchStartParams,
    savedStateHandle: SavedStateHandle,
) : BaseAddressSearchViewModel(
    savedStateHandle,
    getAddressSuggestionsInteractor,
    addressInfoInteractor,
    errorMapper,
    addressSearchPublisher,
    commonActionProcessor,
    dispatchersProvider,
    params,
    coroutineRunner
) {

    /**
     * The three values come from viewPayload.value at the time of the call. The last flag is true
     * for empty or whitespace-only input such as "  ", so the mapper can tell that nothing
     * meaningful has been typed.
     */
    override fun getSuggestions(): List<UiData> = uiDataMapper.createUiData(
        viewPayload.value.dataState,
        viewPayload.value.currentSuggestions,
        viewPayload.value.currentInput.isBlank(),
    )

}
