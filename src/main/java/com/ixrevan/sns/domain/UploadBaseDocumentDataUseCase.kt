/*
 * Runs the shared upload flow for the current applicant. execute reads the applicant id from
 * settings, loads the applicant and its documents, and picks a country. It then deletes the stored
 * pages of the document with the same type and calls the subclass's upload. A successful list is
 * wrapped in Either.Right, and any Exception becomes Either.Left through handleError.
 */
package com.ixrevan.sns.domain

import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.data.model.remote.RemoteIdDoc
import com.ixrevan.sns.core.data.source.applicant.ApplicantRepository
import com.ixrevan.sns.core.data.source.common.CommonRepository
import com.ixrevan.sns.core.data.source.settings.SettingsRepository
import com.ixrevan.sns.core.domain.base.BaseUseCase
import com.ixrevan.sns.core.domain.model.Either

internal abstract class UploadBaseDocumentDataUseCase<P : UploadBaseDocumentDataUseCase.BaseParams>(
    commonRepository: CommonRepository,
    protected val applicantRepository: ApplicantRepository,
    protected val settingsRepository: SettingsRepository
) : BaseUseCase<List<RemoteIdDoc>, P>(commonRepository) {

    /**
     * Runs after the old pages are deleted, with the country that execute has already resolved.
     */
    abstract suspend fun upload(params: P, applicant: Applicant, country: String): List<RemoteIdDoc>

    override suspend fun execute(params: P): Either<Any, List<RemoteIdDoc>> {
        return try {
            val settings = settingsRepository.applicantId
            val applicant = repository.getApplicant(settings)
            val docs = applicantRepository.getDocuments(settings, true)
            // Fallback order is explicit param, first document with a non-empty country, applicant
            // country, then "ATA". For example, a null param with documents of country "" and
            // "DEU" gives "DEU".
            val country = params.country
                ?: docs.firstOrNull { !it.country.isNullOrEmpty() }?.country
                ?: applicant.country
                ?: "ATA"

            // delete old pages
            docs.firstOrNull { it.type == params.document.type }?.result?.pages?.forEach {
                // Pages are deleted only when the applicant has a non-empty inspectionId, and only
                // for the first document of a matching type.
                if (!applicant.inspectionId.isNullOrEmpty()) {
                    applicantRepository.deletePage(applicant.inspectionId!!, it)
                }
            }

            val result = upload(params, applicant, country)

            Either.Right(result)
        } catch (e: Exception) {
            Either.Left(handleError(e))
        }
    }

    /**
     * A null country lets execute derive one.
     */
    abstract class BaseParams(
        val document: Document,
        val country: String? = null
    )
}
