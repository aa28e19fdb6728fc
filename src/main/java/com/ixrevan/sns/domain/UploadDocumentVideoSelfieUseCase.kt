/*
 * Uploads one video selfie file and sends the selfie phrase as the X-Video-Selfie-Phrase header.
 * Params never carries a country, so execute always derives it from the documents, the applicant
 * or "ATA". The result is a single-element list. The secondary constructor wires the repositories
 * from a ServiceLocator.
 */
package com.ixrevan.sns.domain

import com.ixrevan.sns.core.ServiceLocator
import com.ixrevan.sns.core.common.toHeaderValue
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.data.model.IdentityType
import com.ixrevan.sns.core.data.model.remote.RemoteIdDoc
import com.ixrevan.sns.core.data.source.applicant.ApplicantRepository
import com.ixrevan.sns.core.data.source.common.CommonRepository
import com.ixrevan.sns.core.data.source.settings.SettingsRepository
import java.io.File

internal class UploadDocumentVideoSelfieUseCase constructor(
    commonRepository: CommonRepository,
    applicantRepository: ApplicantRepository,
    settingsRepository: SettingsRepository
) : UploadBaseDocumentDataUseCase<UploadDocumentVideoSelfieUseCase.Params>(
    commonRepository,
    applicantRepository,
    settingsRepository
) {

    override suspend fun upload(params: Params, applicant: Applicant, country: String): List<RemoteIdDoc> {
        // The applicant id is read from settings here, not from applicant.id.
        val settings = settingsRepository.applicantId
        // Uses the first identity type the applicant has for this document type, or
        // IdentityType.defaultValue() if there is none.
        val identityType = applicant.getIdentityTypes(params.document.type).firstOrNull()?.value ?: IdentityType.defaultValue()
        // The phrase passes through toHeaderValue before it is used as a header value.
        val headers = mapOf("X-Video-Selfie-Phrase" to params.phrase.toHeaderValue())

        return listOf(
            applicantRepository.uploadFile(
                settings,
                country,
                params.file,
                identityType,
                headers = headers
            )
        )
    }

    /**
     * No country is passed, so BaseParams gets null.
     */
    class Params(
        document: Document,
        val file: File,
        val phrase: String
    ) : BaseParams(document)

    constructor(serviceLocator: ServiceLocator) : this(
        serviceLocator.commonRepository,
        serviceLocator.applicantRepository,
        serviceLocator.settingsRepository
    )

}
