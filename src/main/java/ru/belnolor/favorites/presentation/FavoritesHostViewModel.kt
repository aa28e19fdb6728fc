/*
 * Drives navigation for the favorites host by choosing the first screen and turning address search
 * results into map picker navigation. navigateToStart sends the Default flow to the root list, and
 * sends AddressOnly straight to an address search built for the requested favorite type. onResume
 * starts collecting the search observer's results into listenJob, and onPause cancels it, so
 * results are acted on only while resumed. Each result tagged with a FavoriteAddressSelect payload
 * becomes FavoriteAddressSelectStartParams for the coordinator.
 */
package ru.belnolor.favorites.presentation

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.address.domain.entity.AddressSearchResult
import ru.belnolor.address.domain.entity.FavoriteType
import ru.belnolor.address.domain.interactor.AddressSearchObserver
import ru.belnolor.address.navigation.AddressSearchPayload
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.favorites.R
import ru.belnolor.favorites.navigation.FavoriteFlowType
import ru.belnolor.favorites.navigation.FavoriteStartParams
import ru.belnolor.favorites.navigation.FavoritesPath
import ru.belnolor.favorites.navigation.params.FavoriteAddressSelectStartParams
import ru.belnolor.favorites.presentation.common.FavoriteAddressTitleMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.ResourceManager
import timber.log.Timber

internal class FavoritesHostViewModel(
    private val params: FavoriteStartParams,
    private val addressSearchObserver: AddressSearchObserver,
    private val coordinator: Coordinator<FavoritesPath>,
    private val favoriteAddressTitleMapper: FavoriteAddressTitleMapper,
    private val resourceManager: ResourceManager,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * Holds the live collection of search results. It is replaced on each resume and cancelled on
     * pause.
     */
    private var listenJob: Job? = null

    fun navigateToStart() {
        when (val flowType = params.flowType) {
            is FavoriteFlowType.Default -> coordinator.navigate(FavoritesPath.RootList)
            is FavoriteFlowType.AddressOnly -> {
                val searchParams = buildSearchParams(flowType.type)
                coordinator.navigate(FavoritesPath.RootAddress(searchParams))
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        listenJob?.cancel()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        listenAddressSearch()
    }

    /**
     * Builds both the initial AddressOnly search and the map picker's inner search, so both show
     * the same title, hint and payload type.
     */
    private fun buildSearchParams(type: FavoriteType): AddressSearchStartParams {
        return AddressSearchStartParams(
            title = favoriteAddressTitleMapper.getTitle(type),
            inputHint = resourceManager.getString(R.string.favorites_address_search_hint),
            searchPayload = AddressSearchPayload.FavoriteAddressSelect(type)
        )
    }

    private fun listenAddressSearch() {
        // Cancelling first keeps a repeated resume from leaving two collectors that would navigate
        // twice for one result.
        listenJob?.cancel()
        listenJob = addressSearchObserver.observeResults()
            .onEach { result ->
                // Only results started from the favorites flow are handled here
                val payload = result?.searchPayload as? AddressSearchPayload.FavoriteAddressSelect ?: return@onEach
                // An Address result centers the map on its location. Any other result kind opens
                // the map at Region.
                val mapPosition = when (result) {
                    is AddressSearchResult.Address -> AddressSelectStartParams.MapPosition.Location(result.location)
                    else -> AddressSelectStartParams.MapPosition.Region
                }
                val startParams = FavoriteAddressSelectStartParams(
                    type = payload.type,
                    source = params.source,
                    initialMapPosition = mapPosition,
                    innerSearchParams = buildSearchParams(payload.type),
                )
                coordinator.navigate(FavoritesPath.AddressSelect(startParams))
            }
            .catch { Timber.d(it) }
            .launchIn(viewModelScope)
    }
}
