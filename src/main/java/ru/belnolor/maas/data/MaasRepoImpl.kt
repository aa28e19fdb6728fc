/*
 * Fetches car info via MaasApi and maps it with MaasMapper.
 */
package ru.belnolor.maas.data

import ru.belnolor.maas.domain.MaasData
import ru.belnolor.maas.domain.MaasRepo

class MaasRepoImpl(
    private val api: MaasApi,
    private val mapper: MaasMapper,
) : MaasRepo {

    override suspend fun fetchMaasData(vehicleNumber: String): MaasData {
        // Failures of this call are not caught here and reach the caller.
        val response = api.getMaasInfo(vehicleNumber)
        return mapper.mapResponse(response)
    }
}
