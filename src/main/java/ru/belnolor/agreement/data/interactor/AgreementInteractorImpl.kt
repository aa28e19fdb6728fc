/*
 * Passes agreement calls through to the repository. Loading returns the repo result unchanged,
 * while accepting calls fetchAgreementByContractId and discards its result.
 */
package ru.belnolor.agreement.data.interactor

import ru.belnolor.agreement.domain.interactor.AgreementInteractor
import ru.belnolor.agreement.domain.repo.AgreementRepo

class AgreementInteractorImpl(
    private val repo: AgreementRepo
) : AgreementInteractor {

    override suspend fun loadAgreement() = repo.loadAgreement()

    override suspend fun acceptAgreement(contractId: String) {
        repo.fetchAgreementByContractId(contractId)
    }
}
