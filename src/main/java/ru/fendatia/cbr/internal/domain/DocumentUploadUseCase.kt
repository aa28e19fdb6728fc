/*
 * Base use case that loads the applicant and a freshly refreshed document list, resolves a
 * country, uploads the stored page images of the matching document, then hands the main upload to
 * a sequential or parallel strategy that subclasses implement. The steps run in that order inside
 * one try block, so any exception becomes a Failure built by handleError.
 */
package ru.fendatia.cbr.internal.domain

import ru.fendatia.cbr.internal.core.data.model.ApplicantModel
import ru.fendatia.cbr.internal.core.data.model.Document
import ru.fendatia.cbr.internal.core.data.model.DocumentList
import ru.fendatia.cbr.internal.core.data.model.remote.DocumentUploadResult
import ru.fendatia.cbr.internal.core.data.source.applicant.ApplicantApiDefaults
import ru.fendatia.cbr.internal.core.data.source.common.CommonRepository
import ru.fendatia.cbr.internal.core.data.source.dynamic.DynamicDataRepository
import ru.fendatia.cbr.internal.core.data.source.settings.SettingsRepository
import ru.fendatia.cbr.internal.core.domain.base.UseCase2
import ru.fendatia.cbr.internal.core.domain.model.Result2

internal abstract class DocumentUploadUseCase<P : DocumentUploadUseCase.UploadParams>(
    commonRepository: CommonRepository,
    protected val applicantRepository: ApplicantApiDefaults,
    protected val settingsRepository: SettingsRepository,
    private val dataRepository: DynamicDataRepository,
) : UseCase2<P, List<DocumentUploadResult>>(commonRepository) {

    abstract class UploadParams(
        val document: Document,
        val country: String? = null,
        val parallelUpload: Boolean = false,
    )

    override suspend fun execute(params: P): Result2<Exception, List<DocumentUploadResult>> =
        try {
            val applicant = dataRepository.getApplicant()
            /**
             * forceRefresh bypasses any cached list; if data is not a DocumentList the cast throws
             * and the catch below returns a Failure.
             */
            val documents = (dataRepository.getDocumentList(forceRefresh = true).data as DocumentList).documents

            // Explicit parameter first, then the first document with a country, then the applicant's country
            val country = params.country
                ?: documents.firstOrNull { !it.country.isNullOrEmpty() }?.country
                ?: applicant.country
                ?: "ATA"

            /**
             * Runs before the strategy upload, so a failed image upload means the strategy is
             * never called.
             */
            uploadDocumentPages(applicant.id, documents, params)

            /**
             * parallelUpload defaults to false, so subclasses get uploadSequential unless the
             * caller opts in.
             */
            val uploadResults =
                if (params.parallelUpload) uploadParallel(params, applicant, country)
                else uploadSequential(params, applicant, country)

            Result2.Success(uploadResults)
        } catch (e: Exception) {
            Result2.Failure(handleError(e))
        }

    suspend fun uploadDocumentPages(
        applicantId: String,
        documents: List<Document>,
        params: P,
    ) {
        // Only the first document whose type matches is used; no match or a null result leaves
        // imageIds empty and nothing is uploaded.
        val document = documents.firstOrNull { it.type == params.document.type }
        val imageIds = document?.result?.imageIds.orEmpty()
        // Images are uploaded one at a time in list order, each awaited before the next.
        for (imageId in imageIds) {
            applicantRepository.uploadImage(applicantId, imageId)
        }
    }

    abstract suspend fun uploadSequential(
        params: P,
        applicant: ApplicantModel,
        country: String,
    ): List<DocumentUploadResult>

    abstract suspend fun uploadParallel(
        params: P,
        applicant: ApplicantModel,
        country: String,
    ): List<DocumentUploadResult>
}
