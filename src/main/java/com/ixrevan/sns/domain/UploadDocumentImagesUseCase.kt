/*
 * Uploads picked images as document files. Each DocumentPickerResult gets one uploadFile call in
 * list order, and the returned docs keep that order. An empty results list uploads nothing and
 * returns an empty list, though execute still deletes the old pages. The secondary constructor
 * pulls the same three repositories from a ServiceLocator.
 */
package com.ixrevan.sns.domain

import com.ixrevan.sns.core.ServiceLocator
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.data.model.DocumentPickerResult
import com.ixrevan.sns.core.data.model.remote.RemoteIdDoc
import com.ixrevan.sns.core.data.source.applicant.ApplicantRepository
import com.ixrevan.sns.core.data.source.common.CommonRepository
import com.ixrevan.sns.core.data.source.settings.SettingsRepository

internal class UploadDocumentImagesUseCase constructor(
    commonRepository: CommonRepository,
    applicantRepository: ApplicantRepository,
    settingsRepository: SettingsRepository
) : UploadBaseDocumentDataUseCase<UploadDocumentImagesUseCase.Params>(
    commonRepository,
    applicantRepository,
    settingsRepository
) {

    override suspend fun upload(params: Params, applicant: Applicant, country: String): List<RemoteIdDoc> {
        // Uploads run one after another. If one throws, the rest are skipped and execute returns
        // Left. Files uploaded before the failure are not undone.
        return params.results.map {
            // The applicant id comes from the loaded applicant, and identityType is the document's
            // type.
            applicantRepository.uploadFile(
                applicant.id,
                country,
                it.file,
                it.fileName,
                it.side,
                identityType = params.document.type
            )
        }
    }

    class Params(
        document: Document,
        country: String?,
        val results: List<DocumentPickerResult>
    ) : BaseParams(document, country)

    constructor(serviceLocator: ServiceLocator) : this(
        serviceLocator.commonRepository,
        serviceLocator.applicantRepository,
        serviceLocator.settingsRepository
    )

}
