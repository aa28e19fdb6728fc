package ru.belnolor.maas.domain

interface MaasInteractor {

    /**
     * Failures come back inside Try rather than being thrown.
     */
    suspend fun loadMaasData(vehicleNumber: String): Try<MaasData>
}
