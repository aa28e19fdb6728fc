/*
 * Assembles the ordered terms-of-service list. Titles and most links come from app resources,
 * while the contract link first goes through the API URL provider. The terms-of-use link comes
 * from the agreement repository's user agreement. One entry appears only when a boolean resource
 * is set.
 */
package ru.belnolor.info.model.repo.terms

import ru.belnolor.agreement.domain.entity.Doc
import ru.belnolor.agreement.domain.repo.AgreementRepo
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.info.R
import ru.belnolor.info.domain.entity.Term
import ru.belnolor.info.domain.repo.TermsOfServiceRepo
import ru.belnolor.util.domain.ResourceManager

internal class TermsOfServiceRepoImpl(
    private val apiUrlProvider: ApiUrlProvider,
    private val resourceManager: ResourceManager,
    private val agreementRepo: AgreementRepo
) : TermsOfServiceRepo {

    override suspend fun loadTermsOfService(): List<Term> {
        // Fetched before anything else, so a failure here propagates before any entry is built.
        val doc: Doc = agreementRepo.getUserAgreement()
        return mutableListOf(
            Term(
                id = ID_CONTRACT,
                url = apiUrlProvider.resolveUrl(
                    resourceManager.getString(R.string.f)
                ),
                title = resourceManager.getString(R.string.b)
            )
        ).apply {
            // With R.bool.a false the list has three entries: contract, data processing, and terms
            // of use. With it true there are four, and the policy entry comes second.
            if (resourceManager.getBoolean(R.bool.a)) {
                add(
                    Term(
                        id = ID_PERSONAL_DATA_POLICY,
                        title = resourceManager.getString(R.string.c),
                        url = resourceManager.getString(R.string.h)
                    )
                )
            }
            addAll(
                listOf(
                    Term(
                        id = ID_PERSONAL_DATA_PROCESSING,
                        title = resourceManager.getString(R.string.a),
                        url = resourceManager.getString(R.string.g)
                    ),
                    Term(
                        id = ID_TERMS_OF_USE,
                        title = resourceManager.getString(R.string.d),
                        url = doc.url
                    ),
                )
            )
        }
    }

    private companion object {

        /**
         * These ids stay fixed even though entry positions shift with R.bool.a.
         */
        const val ID_CONTRACT = "id_contract"
        const val ID_PERSONAL_DATA_POLICY = "id_personal_data_policy"
        const val ID_PERSONAL_DATA_PROCESSING = "id_personal_data_processing"
        const val ID_TERMS_OF_USE = "id_terms_of_use"
    }
}
