/*
 * Starts a rent through CarApi and then waits on RentPublisher, with RentMutateOrder choosing the
 * path. MUTATOR_FIRST calls the API before waiting; if that fails, the error goes to
 * RentErrorHandler and is rethrown. RENT_ONLY skips the API and only waits. Both public start
 * methods lead into one private routine.
 */
package ru.belnolor.car.data.repo

import ru.belnolor.car.data.api.CarApi
import ru.belnolor.car.data.mapper.rent_start.RentStartRequestDtoMapper
import ru.belnolor.car.domain.repo.RentStartRepo
import ru.belnolor.rent.domain.entity.RentMutateOrder
import ru.belnolor.rent.domain.interactor.RentErrorHandler
import ru.belnolor.rent.domain.interactor.RentPublisher

class RentStartRepoImpl(
    private val api: CarApi,
    private val rentPublisher: RentPublisher,
    private val rentErrorHandler: RentErrorHandler,
    private val requestDtoMapper: RentStartRequestDtoMapper
) : RentStartRepo {

    /**
     * Prepares the start with the parameterless startRentDeprecated call, using the same error
     * handling as startRentInternal.
     */
    override suspend fun prepareStart(mutateOrder: RentMutateOrder) {
        when (mutateOrder) {
            RentMutateOrder.MUTATOR_FIRST -> {
                try {
                    api.startRentDeprecated()
                    rentPublisher.awaitPublish()
                } catch (error: Exception) {
                    // The handler sees the error first and the original exception is then
                    // rethrown, so callers still get the failure.
                    rentErrorHandler.handleErrorWithResult(error, Unit)
                    throw error
                }
            }

            RentMutateOrder.RENT_ONLY -> {
                rentPublisher.awaitPublish()
            }
        }
    }

    override suspend fun startWithTelemetry(
        mutateOrder: RentMutateOrder,
        telemetry: String?,
        usedTokens: List<String>,
        bleEnabled: Boolean,
        bleOn: Boolean
    ) {
        startRentInternal(
            mutateOrder = mutateOrder,
            bleEnabled = bleEnabled,
            bleOn = bleOn,
            telemetry = telemetry,
            usedTokens = usedTokens
        )
    }

    override suspend fun start(
        mutateOrder: RentMutateOrder,
        bleEnabled: Boolean,
        bleOn: Boolean
    ) {
        // Same as startWithTelemetry, but with null telemetry and no used tokens.
        startRentInternal(
            mutateOrder = mutateOrder,
            bleEnabled = bleEnabled,
            bleOn = bleOn,
            telemetry = null,
            usedTokens = emptyList()
        )
    }

    private suspend fun startRentInternal(
        mutateOrder: RentMutateOrder,
        bleEnabled: Boolean,
        bleOn: Boolean,
        telemetry: String?,
        usedTokens: List<String>
    ) {
        when (mutateOrder) {
            RentMutateOrder.MUTATOR_FIRST -> {
                try {
                    // The DTO is built inside the try, so a mapping failure also goes through the
                    // handler and is rethrown.
                    val requestDto = requestDtoMapper.mapRentStartRequest(
                        telemetry,
                        usedTokens,
                        bleEnabled,
                        bleOn
                    )
                    api.startRent(requestDto)
                    // The wait starts only after startRent returns without an exception.
                    rentPublisher.awaitPublish()
                } catch (error: Exception) {
                    rentErrorHandler.handleErrorWithResult(error, Unit)
                    throw error
                }
            }

            RentMutateOrder.RENT_ONLY -> {
                // No request is sent here, so telemetry, tokens and BLE flags go unused.
                rentPublisher.awaitPublish()
            }
        }
    }
}
