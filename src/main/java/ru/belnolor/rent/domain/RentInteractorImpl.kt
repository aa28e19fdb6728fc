/*
 * Keeps the current rent as shared state and refreshes it from the server so that concurrent
 * callers share one request. requestRent is the only path to the server: it marks a request in
 * progress, fetches and maps the rent, publishes a server-marked RentHolder and schedules the next
 * update, while callers arriving meanwhile wait on innerRentHolder for that result.
 * updateRentHolders is the one writer of currentRentHolder, innerRentHolder and lastRentHolder, so
 * server results, publish() calls and timer ticks reach observers the same way. The other methods
 * pass stop, parking and camera calls to the API or edit the parking place in the stop-flow data.
 */
package ru.belnolor.rent.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import org.json.JSONObject
import ru.belnolor.app_config.domain.interactor.AppValuesStorage
import ru.belnolor.common.domain.interactor.TimeProvider
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.rent.data.api.RentApi
import ru.belnolor.rent.data.interactor.RentUpdateScheduler
import ru.belnolor.rent.data.mapper.ParkingDtoMapper
import ru.belnolor.rent.data.mapper.RentCameraDtoMapper
import ru.belnolor.rent.data.mapper.RentResponseMapper
import ru.belnolor.rent.data.mapper.RentStopDtoMapper
import ru.belnolor.rent.data.mapper.RentTimerMutator
import ru.belnolor.rent.data.mapper.toRentCameraData
import ru.belnolor.rent.data.mapper.mapRentStop
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentStopFlowData
import ru.belnolor.rent.domain.exceptions.RentUpdateException
import ru.belnolor.rent.domain.interactor.RentInteractor
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.rent.domain.interactor.RentStopFlowDataPublisher
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.InMemoryCache
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.orTrue
import timber.log.Timber

internal class RentInteractorImpl(
    private val rentApi: RentApi,
    private val rentResponseMapper: RentResponseMapper,
    private val dispatchersProvider: DispatchersProvider,
    private val rentTimerMutator: RentTimerMutator,
    private val currentRentHolder: MutableStateFlow<RentHolder?>,
    private val lastRentHolder: MutableStateFlow<Rent?>,
    private val rentRequestProgressCache: InMemoryCache<Boolean>,
    private val timeProvider: TimeProvider,
    private val rentUpdateScheduler: RentUpdateScheduler,
    private val innerRentHolder: MutableSharedFlow<RentHolder?>,
    private val rentStopDtoMapper: RentStopDtoMapper,
    private val parkingDtoMapper: ParkingDtoMapper,
    private val rentCameraDtoMapper: RentCameraDtoMapper,
    private val appValuesStorage: AppValuesStorage,
    private val rentStopFlowDataPublisher: RentStopFlowDataPublisher,
    private val fieldSerializer: FieldSerializer
) : RentPublisher, RentObserver, RentInteractor {

    /**
     * Emits null both before any holder is set and while the holder carries no rent.
     */
    override val rentFlow: Flow<Rent?> = currentRentHolder.map { it?.rent }

    override suspend fun awaitPublish() = requestRent()

    /**
     * A failed request surfaces here as RentUpdateException; if another request was already
     * running, this returns whatever that request stored.
     */
    override suspend fun fetchCurrentRent(): Rent? {
        requestRent()
        return getCurrentRent()
    }

    override suspend fun refreshRent(refresh: Boolean) = rentApi.stopRent(refresh).mapRentStop(rentStopDtoMapper)

    override fun getCurrentRent() = currentRentHolder.value?.rent

    override suspend fun updateLocation(coordinates: LatLon) = fieldSerializer.serialize(
        rentApi.stopParking(parkingDtoMapper.toParkingRequest(coordinates))
    )

    /**
     * Marked as not from the server, so it updates observers without ending a wait in requestRent.
     */
    override fun publish(rent: Rent?) = updateRentHolders(rent, isFromServer = false)

    override fun isRentActive() = getCurrentRent() != null

    private suspend fun requestRent() {
        // Taken before the check so that holders already in the replay, which first() would see at
        // once, are skipped by identity and only a new emission counts.
        val replayed = innerRentHolder.replayCache
        when {
            // Another request is already running: wait for the rent it receives from the server
            rentRequestProgressCache.value.orFalse() -> {
                // Completes only on an emission marked as from the server. A publish() or timer
                // tick emitted meanwhile does not end the wait; if the running request fails, its
                // null ends the wait with the same error.
                innerRentHolder.first { holder ->
                    replayed.none { it === holder } && (holder?.fromServer ?: true)
                } ?: throw RentUpdateException.RENT_UPDATE_ERROR
            }
            else -> {
                setRequestInProgress(true)
                val rent = try {
                    // Only the network call moves to the default dispatcher; mapping and
                    // publishing stay on the caller's context.
                    withContext(dispatchersProvider.default()) {
                        rentApi.fetchRentInfo()
                    } .also {
                        // A missing isCallAllowed is stored as true.
                        appValuesStorage.isUpdateRequired = it.isCallAllowed.orTrue()
                    }.let {
                        rentResponseMapper.mapRent(it)
                    }
                } catch (e: Throwable) {
                    Timber.e(e)
                    setRequestInProgress(false)
                    // Waiters are woken by a null, which is kept out of the replay for later ones.
                    innerRentHolder.tryEmit(null)
                    innerRentHolder.resetReplayCache()
                    with(rentUpdateScheduler) {
                        // The next update is scheduled even after a failure, RENT_UPDATE_DELAY_MS
                        // (30 000 ms) later.
                        scheduleUpdates(RENT_UPDATE_DELAY_MS)
                    }
                    throw RentUpdateException.RENT_UPDATE_ERROR
                }
                // The server result is published before the flag is cleared, and
                // setRequestInProgress(false) then ticks the timer on this new holder.
                updateRentHolders(rent, isFromServer = true)
                setRequestInProgress(false)

                rentUpdateScheduler.scheduleUpdates(RENT_UPDATE_DELAY_MS)
            }
        }
    }

    override suspend fun fetchRent() = rentApi.stopCamera().toRentCameraData(rentCameraDtoMapper)

    override fun trackEvent(
        level: String,
        place: String,
        payloadParams: String
    ) {
        // JSONObject.getBoolean throws when the key is missing or not a boolean, so the stop-flow
        // data is then left unchanged.
        val parking = JSONObject(payloadParams).getBoolean(PARAM_PARKING)
        // Example: {"parking":true} stores ParkingPlace(level, place), while {"parking":false}
        // stores null and clears any earlier place.
        val newValue = RentStopFlowData.ParkingPlace(
            level,
            place
        ).takeIf { parking }

        rentStopFlowDataPublisher.updateStopFlowData { oldValue ->
            oldValue.copy(parkingPlace = newValue)
        }
    }

    override fun clearState() = rentStopFlowDataPublisher.updateStopFlowData {
        it.copy(parkingPlace = null)
    }

    /**
     * Unlike getCurrentRent, keeps the last non-null rent after the current one turns null.
     */
    override fun getLastRent() = lastRentHolder.value

    private fun updateRentHolders(rent: Rent?, isFromServer: Boolean) {
        // Each holder is stamped with timeProvider.currentMillis() when it is created.
        RentHolder(
            rent,
            isFromServer,
            timeProvider.currentMillis()
        ).also { rentHolder ->
            currentRentHolder.value = rentHolder
            innerRentHolder.tryEmit(rentHolder)
            if (rent != null) {
                lastRentHolder.value = rent
            }
        }
    }

    /**
     * Runs at the start and at the end of a request. If tickRentTimer returns a rent for the
     * current holder, that rent is published as a non-server update, which does not end a wait in
     * requestRent.
     */
    private fun setRequestInProgress(isInProgress: Boolean) {
        rentRequestProgressCache.value = isInProgress

        currentRentHolder.value?.let { rentHolder ->
            rentTimerMutator.tickRentTimer(rentHolder)?.let {
                updateRentHolders(it, isFromServer = false)
            }
        }
    }

    private companion object {
        const val RENT_UPDATE_DELAY_MS = 30_000L
        const val PARAM_PARKING = "parking"
    }
}
