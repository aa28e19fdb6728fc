/*
 * Data contract for loading the agreement, fetching it by contract id, and reading the user and
 * marketing documents.
 */
package ru.belnolor.agreement.domain.repo

import ru.belnolor.agreement.domain.entity.Agreement
import ru.belnolor.agreement.domain.entity.Doc

interface AgreementRepo {

    suspend fun loadAgreement(): Agreement

    suspend fun fetchAgreementByContractId(contractId: String)

    suspend fun getUserAgreement(): Doc

    suspend fun getMarketingAgreement(): Doc
}
