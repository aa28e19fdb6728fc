/*
 * Runs address search for a long-term rental, using the base search view model for input and
 * suggestions and adding delivery zones. loadInitialData fetches zones for the region code from
 * the start params and stores them in a separate payload. getSuggestions merges those zones with
 * the base suggestions through the mapper. The data state drives the rest: ERROR hides the
 * select-on-map button and shows an empty toolbar. A zone click finishes the screen with the
 * zone's center, a click with dataId "reload zones" repeats the load, and other clicks go to the
 * base class.
 */
package ru.belnolor.rents_long.presentation.address.search

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.address.domain.entity.AddressSearchResult
import ru.belnolor.address.domain.entity.AddressSuggestion
import ru.belnolor.address.domain.interactor.AddressInfoInteractor
import ru.belnolor.address.domain.interactor.AddressSearchPublisher
import ru.belnolor.address.domain.interactor.GetAddressSuggestionsInteractor
import ru.belnolor.address.navigation.AddressSearchPayload
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.presentation.search.BaseAddressSearchViewModel
import ru.belnolor.address.presentation.search.data.AddressSearchDataState
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.rents_long_api.domain.entity.address.DeliveryZones.DeliveryZone
import ru.belnolor.rents_long_api.domain.interactor.SearchAddressInteractor
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProvider

class RentsLongAddressSearchViewModel(
    private val uiDataMapper: RentsLongAddressSearchUiDataMapper,
    private val searchAddressInteractor: SearchAddressInteractor,
    getAddressSuggestionsInteractor: GetAddressSuggestionsInteractor,
    addressInfoInteractor: AddressInfoInteractor,
    errorMapper: ErrorUiMapper,
    addressSearchPublisher: AddressSearchPublisher,
    commonActionProcessor: CommonActionProcessor,
    dispatchersProvider: DispatchersProvider,
    coroutineRunner: CoroutineRunner,
    startParams: AddressSearchStartParams,
    savedStateHandle: SavedStateHandle
) : BaseAddressSearchViewModel(
    savedStateHandle = savedStateHandle,
    getAddressSuggestionsInteractor = getAddressSuggestionsInteractor,
    addressInfoInteractor = addressInfoInteractor,
    errorMapper = errorMapper,
    addressSearchPublisher = addressSearchPublisher,
    commonActionProcessor = commonActionProcessor,
    dispatchersProvider = dispatchersProvider,
    params = startParams,
    coroutineRunner = coroutineRunner
) {

    /**
     * Zones live apart from the base viewPayload and start as an empty list. Until a load
     * succeeds, resolveDataState sees no zones.
     */
    private val zonesPayload = createViewPayload(
        RentsLongAddressSearchViewPayload(emptyList())
    )

    /**
     * The cast needs the search payload to be RentLongAddressSelect; any other subtype throws on
     * access. The value is used for the zone lookup and as the extra search key.
     */
    private val selectedAddress: String
        get() = (params.searchPayload as AddressSearchPayload.RentLongAddressSelect)
            .regionCode

    override fun showSelectOnMapButton(): Boolean =
        viewPayload.value.dataState != AddressSearchDataState.ERROR

    override fun onItemClick(data: ClickData) {
        when {
            data.payload is DeliveryZone -> {
                val coordinates = (data.payload as DeliveryZone).center
                // The zone's center is copied into a LatLon, and the result keeps the original
                // search payload.
                val position = LatLon(coordinates.lat, coordinates.lon)
                finishWithResult(AddressSearchResult.Zone(position, params.searchPayload))
            }
            // This is checked only after the DeliveryZone branch. A match reruns the whole zone
            // load, including the loader.
            data.dataId == "reload zones" -> loadInitialData()
            else -> super.onItemClick(data)
        }
    }

    /**
     * The delayed update job is cancelled once the lookup ends, so its loader shows only while a
     * slow lookup runs. The zone lookup runs on the default dispatcher.
     */
    override fun loadInitialData() {
        viewModelScope.launchWithStrategy(
            block = {
                showLoader()
                val deliveryZones = withContext(dispatchersProvider.default) {
                    // Only the interactor call runs on the default dispatcher. The payload updates
                    // after it run back in the launching context.
                    searchAddressInteractor.searchAddress(selectedAddress)
                }
                viewPayload.value.updateLoaderJob?.cancel()
                zonesPayload.update { copy(deliveryZones = deliveryZones) }
                viewPayload.update {
                    copy(
                        dataState = if (deliveryZones.isEmpty()) {
                            AddressSearchDataState.ERROR
                        } else {
                            AddressSearchDataState.DATA
                        }
                    )
                }
                updateViewState()
            },
            onError = {
                viewPayload.value.updateLoaderJob?.cancel()
                viewPayload.update {
                    // Any failure during the load ends in ERROR. The zone payload is not touched,
                    // so zones from an earlier success stay stored.
                    copy(
                        dataState = AddressSearchDataState.ERROR,
                    )
                }
                updateViewState()
            },
        )
    }

    /**
     * Reads the current state, the base suggestions and the stored zones on every call. The mapper
     * chooses the layout from the state alone.
     */
    override fun getSuggestions(): List<UiData> {
        return uiDataMapper.mapItems(
            dataState = viewPayload.value.dataState,
            suggestions = viewPayload.value.currentSuggestions,
            deliveryZones = zonesPayload.value.deliveryZones
        )
    }

    override fun createToolbarData(): ToolbarUiData {
        // In the error state the toolbar is a default ToolbarUiData instead of the base toolbar.
        return if (viewPayload.value.dataState == AddressSearchDataState.ERROR) {
            ToolbarUiData()
        } else {
            super.createToolbarData()
        }
    }

    /**
     * Examples: no suggestions with input "ab" gives EMPTY. No suggestions, empty input and two
     * zones gives DATA, so the zones show alone. No suggestions and no zones gives EMPTY. Any
     * suggestions give DATA.
     */
    override fun resolveDataState(suggestions: List<AddressSuggestion>): AddressSearchDataState {
        val deliveryZones = zonesPayload.value.deliveryZones
        val input = viewPayload.value.currentInput
        val hasInputWithoutSuggestions = suggestions.isEmpty() && input.isNotEmpty()
        val hasNoZonesNorSuggestions = suggestions.isEmpty() && deliveryZones.isEmpty()
        return when {
            hasInputWithoutSuggestions || hasNoZonesNorSuggestions -> {
                AddressSearchDataState.EMPTY
            }
            else -> {
                AddressSearchDataState.DATA
            }
        }
    }

    /**
     * The region code is passed as the extra search key.
     */
    override fun getExtraSearchKey(): String = selectedAddress

}
