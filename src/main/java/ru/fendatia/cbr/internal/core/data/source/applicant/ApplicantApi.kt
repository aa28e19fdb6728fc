/*
 * Suspending contract for remote applicant operations: checks, document, raw data and image
 * uploads, field updates, reading applicant and questionnaire data, verification codes,
 * submissions and a server message stream. Some members have default bodies that throw
 * UnsupportedOperationException, so an implementation supports only the ones it overrides. The
 * members without a body must be implemented. observeMessages is the one non-suspending member,
 * and it takes an AccessTokenProvider instead of an applicant id.
 */
package ru.fendatia.cbr.internal.core.data.source.applicant

import java.io.File

import kotlinx.coroutines.flow.Flow

import ru.fendatia.cbr.internal.core.AccessTokenProvider
import ru.fendatia.cbr.internal.core.data.model.ApplicantModel
import ru.fendatia.cbr.internal.core.data.model.CBRMessage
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

internal interface ApplicantApi {
    /**
     * The default body throws UnsupportedOperationException, so a caller gets that exception
     * unless the implementation overrides this.
     */
    suspend fun checkApplicant(
        applicantId: String
    ): Boolean = throw UnsupportedOperationException()

    /**
     * Only applicantId, country, file and headers are non-null. identityType, side and
     * idDocSetType may be null, and headers has no default value here, unlike
     * ApplicantApiDefaults.uploadFile.
     */
    suspend fun uploadDocument(
        applicantId: String,
        country: String,
        file: File,
        identityType: String?,
        side: IdentitySide?,
        headers: Map<String, String>,
        idDocSetType: DocumentType?
    ): DocumentUploadResult = throw UnsupportedOperationException()

    /**
     * This member has no body, so every implementation must supply it, and its result is an
     * untyped map.
     */
    suspend fun uploadRawData(
        applicantId: String,
        data: ByteArray
    ): Map<String, Any>

    suspend fun uploadImage(
        applicantId: String,
        imageId: Int
    ): Unit = throw UnsupportedOperationException()

    suspend fun updateApplicant(
        applicantId: String,
        email: String?,
        phone: String?,
        customFields: List<CustomField>,
        unsetFields: List<String>?
    ): ApplicantModel = throw UnsupportedOperationException()

    /**
     * unsetFields is nullable, so null and an empty list are distinct inputs to an implementation.
     */
    suspend fun updateFields(
        applicantId: String,
        fields: Map<String, Any>,
        unsetFields: List<String>?
    ): ApplicantModel.ApplicantAddressResult = throw UnsupportedOperationException()

    suspend fun getApplicant(applicantId: String): ApplicantResponse
    suspend fun getQuestionnaire(questionnaireId: String): QuestionnaireResponse
    suspend fun setLanguage(applicantId: String, language: String)
    suspend fun submitData(applicantId: String, data: ApplicantDataRequest): SubmitResponse
    suspend fun requestCode(
        applicantId: String,
        requestCode: RequestCodeBody
    ): VerificationResponse
    suspend fun verifyCode(
        applicantId: String,
        verificationId: String,
        code: String
    ): VerificationResponse
    suspend fun loadQuestionnaire(questionnaire: QuestionnaireRequest): QuestionnaireResponse
    suspend fun getApplicantData(applicantId: String): Map<String, Any>

    suspend fun submitConfirmation(
        applicantId: String,
        confirmationId: String,
        data: ConfirmationRequest2
    ): SubmitResponse

    /**
     * This is not suspend, and the default throws as soon as it is called, before any Flow exists,
     * so the failure does not wait for collection.
     */
    fun observeMessages(accessTokenProvider: AccessTokenProvider<String>): Flow<CBRMessage.ServerMessage> =
        throw UnsupportedOperationException()
}
