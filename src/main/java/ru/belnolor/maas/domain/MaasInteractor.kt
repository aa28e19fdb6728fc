package ru.belnolor.maas.domain

interface MaasInteractor {

    /**
     * Failures are thrown to the caller.
     */
    suspend fun loadMaasData(vehicleNumber: String): MaasData
}
