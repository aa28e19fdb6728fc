package ru.belnolor.maas.domain

interface MaasRepo {

    /**
     * Errors are thrown, so callers catch them.
     */
    suspend fun fetchMaasData(vehicleNumber: String): MaasData
}
