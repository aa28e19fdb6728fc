/*
 * Declares most of ApplicantApi's operations with every member abstract, so an implementation must
 * provide all of them. Document upload is named uploadFile here and is the only member with
 * default argument values. setLanguage, checkApplicant and observeMessages are absent.
 */
package ru.fendatia.cbr.internal.core.data.source.applicant

import java.io.File

import ru.fendatia.cbr.internal.core.data.model.ApplicantModel
import ru.fendatia.cbr.internal.core.data.model.DocumentType
import ru.fendatia.cbr.internal.core.data.model.IdentitySide
import ru.fendatia.cbr.internal.core.data.model.remote.CustomField
import ru.fendatia.cbr.internal.core.data.model.remote.DocumentUploadResult
import ru.fendatia.cbr.internal.core.data.source.applicant.remote.ApplicantDataRequest
import ru.fendatia.cbr.internal.core.data.source.applicant.remote.ApplicantResponse
import ru.fendatia.cbr.internal.core.data.source.applicant.remote.ConfirmationRequest2
import ru.fendatia.cbr.internal.core.data.source.applicant.remote.QuestionnaireRequest
import ru.fendatia.cbr.internal.core.data.source.applicant.remote.QuestionnaireResponse
import ru.fendatia.cbr.internal.core.data.source.applicant.remote.RequestCodeBody
import ru.fendatia.cbr.internal.core.data.source.applicant.remote.SubmitResponse
import ru.fendatia.cbr.internal.core.data.source.applicant.remote.VerificationResponse

/**
 * Источник данных заявителя; при загрузке файла сторона, заголовки и тип набора документов необязательны.
 */
internal interface ApplicantApiDefaults {
    /**
     * Callers may omit side, headers and idDocSetType, which then become null, an empty map and
     * null. identityType has no default and must be passed, even as null. Overrides inherit these
     * defaults from this declaration and cannot redeclare them.
     */
    suspend fun uploadFile(
        applicantId: String,
        country: String,
        file: File,
        identityType: String?,
        side: IdentitySide? = null,
        headers: Map<String, String> = emptyMap(),
        idDocSetType: DocumentType? = null
    ): DocumentUploadResult
    /**
     * This has the same signature as ApplicantApi.uploadRawData, so a class implementing both
     * interfaces satisfies both with one override.
     */
    suspend fun uploadRawData(applicantId: String, data: ByteArray): Map<String, Any>
    /**
     * Unlike ApplicantApi.uploadImage, this has no default body, so an implementer must provide
     * it.
     */
    suspend fun uploadImage(applicantId: String, imageId: Int)
    suspend fun updateApplicant(
        applicantId: String,
        email: String?,
        phone: String?,
        customFields: List<CustomField>,
        unsetFields: List<String>?
    ): ApplicantModel
    suspend fun updateFields(
        applicantId: String,
        fields: Map<String, Any>,
        unsetFields: List<String>?
    ): ApplicantModel.ApplicantAddressResult
    suspend fun getApplicant(applicantId: String): ApplicantResponse
    suspend fun getQuestionnaire(questionnaireId: String): QuestionnaireResponse
    suspend fun submitData(applicantId: String, data: ApplicantDataRequest): SubmitResponse
    suspend fun requestCode(applicantId: String, requestCode: RequestCodeBody): VerificationResponse
    suspend fun verifyCode(applicantId: String, verificationId: String, code: String): VerificationResponse
    suspend fun loadQuestionnaire(questionnaire: QuestionnaireRequest): QuestionnaireResponse
    suspend fun getApplicantData(applicantId: String): Map<String, Any>

    suspend fun submitConfirmation(
        applicantId: String,
        confirmationId: String,
        data: ConfirmationRequest2
    ): SubmitResponse
}
