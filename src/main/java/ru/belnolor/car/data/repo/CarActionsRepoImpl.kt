/*
 * Sends open, park and custom-action commands for a car through CarApi, then waits on
 * RentPublisher until it publishes. Public methods build a request with the mappers and pass it to
 * a private helper that branches on RentMutateOrder. An API failure is reported to
 * RentErrorHandler and rethrown to the caller, so the publish wait is skipped.
 */
package ru.belnolor.car.data.repo

import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import ru.belnolor.car.data.api.CarApi
import ru.belnolor.car.data.dto.rent_stop_map.CarOpenRequest
import ru.belnolor.car.data.dto.rent_stop_map.CarParkRequest
import ru.belnolor.car.data.mapper.car.CarOpenRequestDtoMapper
import ru.belnolor.car.data.mapper.car.CarParkRequestDtoMapper
import ru.belnolor.car.domain.repo.CarActionsRepo
import ru.belnolor.rent.domain.entity.RentMutateOrder
import ru.belnolor.rent.domain.interactor.RentErrorHandler
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.util.data.LatLon

class CarActionsRepoImpl(
    private val carApi: CarApi,
    private val rentPublisher: RentPublisher,
    private val rentErrorHandler: RentErrorHandler,
    private val carParkRequestMapper: CarParkRequestDtoMapper,
    private val carOpenRequestMapper: CarOpenRequestDtoMapper
) : CarActionsRepo {

    /**
     * Reports the error, then rethrows the same throwable; the Nothing return type lets it stand
     * as a fold branch whatever the result type.
     */
    private suspend fun handleAndThrowError(error: Throwable): Nothing {
        rentErrorHandler.handleErrorWithResult(error, Unit)
        throw error
    }

    private suspend fun internalOpen(order: RentMutateOrder, request: CarOpenRequest) {
        when (order) {
            // The API call must succeed before the publish wait starts; on failure the error is
            // rethrown, so awaitPublish is never reached.
            RentMutateOrder.MUTATOR_FIRST -> {
                runCatching { carApi.openCar(request) }.fold(
                    onSuccess = { rentPublisher.awaitPublish() },
                    onFailure = {
                        withContext(coroutineContext) {
                            handleAndThrowError(it)
                        }
                    }
                )
            }

            // No API call is made, so the request built by the caller goes unused and only the
            // publish wait runs.
            RentMutateOrder.RENT_ONLY -> {
                rentPublisher.awaitPublish()
            }
        }
    }

    private suspend fun internalPark(order: RentMutateOrder, request: CarParkRequest) {
        when (order) {
            // Same flow as opening: the park call comes first, and the publish wait runs only
            // after it succeeds.
            RentMutateOrder.MUTATOR_FIRST -> {
                runCatching { carApi.parkCar(request) }.fold(
                    onSuccess = { rentPublisher.awaitPublish() },
                    onFailure = {
                        withContext(coroutineContext) {
                            handleAndThrowError(it)
                        }
                    }
                )
            }

            RentMutateOrder.RENT_ONLY -> {
                rentPublisher.awaitPublish()
            }
        }
    }

    override suspend fun executeAction(actionId: String) {
        // Success yields Unit and falls through; failure is reported and rethrown, so the pause
        // below runs only after a successful call.
        runCatching { carApi.performCarAction(actionId) }.fold(
            onSuccess = { },
            onFailure = { handleAndThrowError(it) }
        )
        // A fixed five-second pause comes before the publish wait, so a successful action returns
        // no sooner than five seconds after the API call.
        delay(5.seconds)
        rentPublisher.awaitPublish()
    }

    override suspend fun park(
        order: RentMutateOrder,
        coordinates: LatLon?,
        bleEnabled: Boolean,
        bleOn: Boolean
    ) {
        // Coordinates may be null and go to the mapper as is; telemetry and used tokens are left
        // to the mapper's defaults.
        internalPark(
            order, carParkRequestMapper.createParkRequest(
                latLon = coordinates,
                bleEnabled = bleEnabled,
                bleOn = bleOn
            )
        )
    }

    override suspend fun parkWithTelemetry(
        order: RentMutateOrder,
        coordinates: LatLon?,
        telemetry: String?,
        usedTokens: List<String>,
        bleEnabled: Boolean,
        bleOn: Boolean
    ) {
        // Telemetry may be null; it and the used tokens go into the same kind of park request,
        // which then takes the same path as park.
        internalPark(
            order, carParkRequestMapper.createParkRequest(
                latLon = coordinates,
                telemetry = telemetry,
                usedTokens = usedTokens,
                bleEnabled = bleEnabled,
                bleOn = bleOn
            )
        )
    }

    /**
     * The request is built from the BLE flags alone, leaving telemetry and tokens to the mapper's
     * defaults.
     */
    override suspend fun open(order: RentMutateOrder, bleEnabled: Boolean, bleOn: Boolean) {
        internalOpen(
            order, carOpenRequestMapper.createOpenRequest(
                bleEnabled = bleEnabled,
                bleOn = bleOn
            )
        )
    }

    override suspend fun openWithTelemetry(
        order: RentMutateOrder,
        telemetry: String?,
        usedTokens: List<String>,
        bleEnabled: Boolean,
        bleOn: Boolean
    ) {
        internalOpen(
            order, carOpenRequestMapper.createOpenRequest(
                telemetry = telemetry,
                usedTokens = usedTokens,
                bleEnabled = bleEnabled,
                bleOn = bleOn
            )
        )
    }
}
