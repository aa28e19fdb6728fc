/*
 * Routes the search host between the radar, filter and search screens through a shared
 * coordinator. After initialisation it listens to radar results: a booked or found result exits
 * the search flow, a cancellation returns to search, and an empty result changes nothing. navigate
 * turns external start params into coordinator paths. An error in the result stream is logged and
 * ends the listening.
 */
package ru.belnolor.search.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.radar.domain.entity.RadarResult
import ru.belnolor.radar.domain.interactor.RadarResultObserver
import ru.belnolor.radar.navigation.RadarStartParams
import ru.belnolor.search.navigation.DeliSearchPath
import ru.belnolor.search.navigation.DeliSearchStartParams
import ru.belnolor.search.navigation.params.FilterStartParams
import ru.belnolor.search.navigation.params.SearchStartParams
import ru.belnolor.util.coroutine.CoroutineRunner
import timber.log.Timber

internal class DeliSearchHostViewModel(
    private val coordinator: Coordinator<DeliSearchPath>,
    private val radarResultObserver: RadarResultObserver,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    private fun listenRadarResult() {
        // The subscription runs in viewModelScope, so it is cancelled when the view model is
        // cleared.
        radarResultObserver.observeResult()
            .onEach { radarResult ->
                when (radarResult) {
                    is RadarResult.Booked, is RadarResult.Founded -> {
                        coordinator.navigate(DeliSearchPath.Exit)
                    }
                    is RadarResult.Cancelled -> {
                        // A cancelled radar reopens search with default arguments, unlike
                        // navigate, which forwards the selected option id.
                        coordinator.navigate(DeliSearchPath.Search())
                    }
                    // A radar that found nothing leaves the current screen as it is.
                    is RadarResult.NotFounded -> Unit
                }
            }
            .catch { Timber.d(it) }
            .launchIn(viewModelScope)
    }

    override fun onInit() {
        super.onInit()
        // Listening starts only here, after the base initialisation, so results are handled only
        // once onInit has run.
        listenRadarResult()
    }

    fun navigate(params: DeliSearchStartParams) {
        // Both radar destinations open the same Radar path and differ only in the radar
        // destination: the setup screen or a search already running.
        when (val subPath = params.subPath) {
            is DeliSearchStartParams.Destination.RadarSetup -> {
                val radarStartParams = RadarStartParams(RadarStartParams.Destination.Setup)
                coordinator.navigate(DeliSearchPath.Radar(radarStartParams))
            }
            is DeliSearchStartParams.Destination.RadarActive -> {
                val radarStartParams = RadarStartParams(RadarStartParams.Destination.Search)
                coordinator.navigate(DeliSearchPath.Radar(radarStartParams))
            }
            is DeliSearchStartParams.Destination.Filters -> {
                // The selected class id is passed on so that the filter screen can open that
                // class's page.
                coordinator.navigate(DeliSearchPath.Filter(FilterStartParams(subPath.selectedClassId)))
            }
            is DeliSearchStartParams.Destination.Search -> {
                coordinator.navigate(DeliSearchPath.Search(SearchStartParams(subPath.selectedOptionId)))
            }
            // Opened without a destination, the host stays on the screen it shows.
            null -> Unit
        }
    }
}
