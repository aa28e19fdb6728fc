package ru.belnolor.agreement.domain.repo

interface AgreementRepo {

    /**
     * All results are nullable and untyped. Callers decide what null means.
     */
    suspend fun fetchAgreement(): Any?

    suspend fun fetchAgreementByContractId(contractId: String): Any?

    suspend fun fetchAgreementStatus(): Any?

    suspend fun acceptAgreementRemotely(): Any?
}
