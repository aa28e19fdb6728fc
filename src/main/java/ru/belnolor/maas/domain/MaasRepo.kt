package ru.belnolor.maas.domain

interface MaasRepo {

    /**
     * Errors are wrapped in Try, so callers handle failure without catching exceptions.
     */
    suspend fun fetchMaasData(vehicleNumber: String): Try<MaasData>
}
