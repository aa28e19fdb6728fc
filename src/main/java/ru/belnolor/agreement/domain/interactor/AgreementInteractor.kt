package ru.belnolor.agreement.domain.interactor

interface AgreementInteractor {

    /**
     * Results are untyped, so callers must cast or check the returned value.
     */
    suspend fun loadAgreement(): Any?

    suspend fun acceptAgreement(contractId: String): Any?
}
