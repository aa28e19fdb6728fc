/*
 * Implements AgreementRepo on top of AgreementApi. Each suspend method makes exactly one API call
 * and, where it returns data, maps the response through the injected mappers. The two document
 * endpoints share mapDocument, which resolves the document URL before building the Doc.
 */
package ru.belnolor.agreement.data.repo

import ru.belnolor.agreement.data.api.AgreementApi
import ru.belnolor.agreement.data.dto.DocumentResponse
import ru.belnolor.agreement.data.mapper.AgreementDtoToEntityMapper
import ru.belnolor.agreement.data.mapper.DocToEntityMapper
import ru.belnolor.agreement.domain.entity.Agreement
import ru.belnolor.agreement.domain.entity.Doc
import ru.belnolor.agreement.domain.repo.AgreementRepo
import ru.belnolor.core_network.provider.ApiUrlProvider

class AgreementRepoImpl(
    private val api: AgreementApi,
    private val urlProvider: ApiUrlProvider,
    private val agreementMapper: AgreementDtoToEntityMapper,
    private val docMapper: DocToEntityMapper,
) : AgreementRepo {

    /**
     * Throws IllegalStateException when the response has no contract, so callers get either a
     * mapped Agreement or an exception, never null.
     */
    override suspend fun loadAgreement(): Agreement =
        api.getAgreement().contract?.let(agreementMapper::toEntity)
            ?: error("contract can't be null")

    /**
     * Only calls the signContract endpoint; whatever it returns is dropped and the method returns
     * Unit.
     */
    override suspend fun fetchAgreementByContractId(contractId: String) {
        api.signContract(contractId)
    }

    override suspend fun getUserAgreement(): Doc = api.getUserAgreement().mapDocument()

    override suspend fun getMarketingAgreement(): Doc = api.getAdvertisementAgreement().mapDocument()

    private fun DocumentResponse.mapDocument(): Doc {
        val url = urlProvider.resolveUrl(document.url)
        return docMapper.toEntity(this, docUrl = url)
    }
}
