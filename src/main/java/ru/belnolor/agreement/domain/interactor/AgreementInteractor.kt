/*
 * Domain contract for loading the agreement and accepting it by contract id.
 */
package ru.belnolor.agreement.domain.interactor

import ru.belnolor.agreement.domain.entity.Agreement

interface AgreementInteractor {

    suspend fun loadAgreement(): Agreement

    suspend fun acceptAgreement(contractId: String)
}
