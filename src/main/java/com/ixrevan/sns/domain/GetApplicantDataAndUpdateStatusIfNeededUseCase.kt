/*
 * Loads the applicant and their documents, brings server-side data in line with the device, and
 * publishes a derived SDK state. The applicant is fetched first because the language sync, the
 * document ordering, the moderation-comment fallback and the review reload all read from it. The
 * review is reloaded before getSNSSDKState runs, so the computed state sees the fresh review. The
 * force flag is passed to both fetches, and any exception becomes Left through handleError.
 */
package com.ixrevan.sns.domain

import com.ixrevan.sns.core.ServiceLocator
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.data.model.DocumentComparator
import com.ixrevan.sns.core.data.model.ReviewStatusType
import com.ixrevan.sns.core.data.model.getSNSSDKState
import com.ixrevan.sns.core.data.source.applicant.ApplicantRepository
import com.ixrevan.sns.core.data.source.common.CommonRepository
import com.ixrevan.sns.core.data.source.settings.SettingsRepository
import com.ixrevan.sns.core.domain.base.BaseUseCase
import com.ixrevan.sns.core.domain.model.Either

internal class GetApplicantDataAndUpdateStatusIfNeededUseCase(
    commonRepository: CommonRepository,
    private val applicantRepository: ApplicantRepository,
    private val settingsRepository: SettingsRepository,
) : BaseUseCase<Pair<Applicant, List<Document>>, GetApplicantDataAndUpdateStatusIfNeededUseCase.Params>(commonRepository) {

    constructor(serviceLocator: ServiceLocator) : this(
        serviceLocator.commonRepository,
        serviceLocator.applicantRepository,
        serviceLocator.settingsRepository
    )

    override suspend fun run(params: Params): Either<Exception, Pair<Applicant, List<Document>>> {
        try {
            val accessToken = settingsRepository.accessToken
            val applicant = repository.getApplicantData(accessToken, params.force)
            repository.getLocale().language.also { newLangCode ->
                if (!newLangCode.equals(applicant.lang, ignoreCase = true)) {
                    repository.updateLanguage(applicant.id, newLangCode)
                }
            }
            val documents = applicantRepository.getDocuments(
                accessToken,
                params.force,
            ).sortedWith(DocumentComparator(applicant)).map {
                // A rejected identity document with no moderation comment of its own borrows the
                // comment from the applicant's review result; other documents pass through
                // unchanged.
                if (it.type.isIdentity() && it.isRejected() && it.review?.moderationComment.isNullOrEmpty()) {
                    it.copy(
                        result = it.result?.copy(
                            review = it.result.review?.copy(
                                moderationComment = applicant.review?.result?.moderationComment
                            )
                        )
                    )
                } else {
                    it
                }
            }

            // Reload the applicant's review while nothing is left to submit
            if (applicant.reviewStatus == ReviewStatusType.Init &&
                (documents.isEmpty() || documents.all { it.isSubmitted() })) {
                // The applicant object is changed in place, so both the state computed below and
                // the returned pair carry the reloaded review.
                applicant.review = applicantRepository.getReview(accessToken)
            }

            // Update state
            getSNSSDKState(applicant, documents)?.also {
                // A null state skips the update.
                repository.updateState(it)
            }

            return Either.Right(
                applicant to documents
            )
        } catch (e: Exception) {
            return Either.Left(handleError(e))
        }
    }

    data class Params(val force: Boolean)
}
