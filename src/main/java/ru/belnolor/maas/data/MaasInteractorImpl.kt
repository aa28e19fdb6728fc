/*
 * Passes a vehicle number straight to MaasRepo and returns its MaasData unchanged, adding no
 * logic.
 */
package ru.belnolor.maas.data

import ru.belnolor.maas.domain.MaasData
import ru.belnolor.maas.domain.MaasInteractor
import ru.belnolor.maas.domain.MaasRepo

class MaasInteractorImpl(
    private val repo: MaasRepo,
) : MaasInteractor {

    override suspend fun loadMaasData(vehicleNumber: String): MaasData {
        return repo.fetchMaasData(vehicleNumber)
    }
}
