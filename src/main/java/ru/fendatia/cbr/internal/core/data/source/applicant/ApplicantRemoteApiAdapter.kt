/*
 * Implements ApplicantDefaults by forwarding every call to the ApplicantApi passed in, with the
 * same arguments in the same order. It adds no checks, mapping, retry or error handling. Each
 * result or exception from the API therefore reaches the caller unchanged. Code typed against
 * ApplicantDefaults can be given this object to reach the remote API.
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
import ru.fendatia.cbr.internal.core.data.source.applicant.remote.ConfirmationRequest
import ru.fendatia.cbr.internal.core.data.source.applicant.remote.QuestionnaireRequest
import ru.fendatia.cbr.internal.core.data.source.applicant.remote.QuestionnaireResponse
import ru.fendatia.cbr.internal.core.data.source.applicant.remote.RequestCodeBody
import ru.fendatia.cbr.internal.core.data.source.applicant.remote.SubmitResponse
import ru.fendatia.cbr.internal.core.data.source.applicant.remote.VerificationResponse

/**
 * Keeps no state besides the API reference; every override is a single suspending call into it.
 */
class ApplicantRemoteApiAdapter(private val remoteApplicant: ApplicantApi): ApplicantDefaults {

    /**
     * identityType, side and idDocSetType are passed on as null when null, not replaced by
     * defaults, and headers go through exactly as given.
     */
    override suspend fun uploadDocument(
        applicantId: String,

        country: String,

        file: File,

        identityType: String?,

        side: IdentitySide?,

        headers: Map<String, String>,

        idDocSetType: DocumentType?,
    ): DocumentUploadResult = remoteApplicant.uploadDocument(applicantId, country, file, identityType, side, headers, idDocSetType)

    override suspend fun getApplicant(
        applicantId: String,
    ): ApplicantResponse = remoteApplicant.getApplicant(applicantId)

    /**
     * Returns the API's untyped map as is, so callers must cast the values themselves.
     */
    override suspend fun getApplicantData(
        applicantId: String,
    ): Map<String, Any> = remoteApplicant.getApplicantData(applicantId)

    override suspend fun getQuestionnaire(
        questionnaireId: String,
    ): QuestionnaireResponse = remoteApplicant.getQuestionnaire(questionnaireId)

    /**
     * Only the applicant id and the numeric image id are sent; no file content passes through this
     * method.
     */
    override suspend fun uploadImage(
        applicantId: String,

        imageId: Int,
    ): Unit = remoteApplicant.uploadImage(applicantId, imageId)

    /**
     * unsetFields may be null or a list, and both go to the API unchanged; the address result is
     * returned as the API built it.
     */
    override suspend fun updateFields(
        applicantId: String,
        fields: Map<String, Any>,
        unsetFields: List<String>?
    ): ApplicantModel.ApplicantAddressResult = remoteApplicant.updateFields(applicantId, fields, unsetFields)

    /**
     * email and phone may be null, while customFields must be a list, which may be empty.
     */
    override suspend fun updateApplicant(
        applicantId: String,
        email: String?,
        phone: String?,
        customFields: List<CustomField>,
        unsetFields: List<String>?
    ): ApplicantModel = remoteApplicant.updateApplicant(applicantId, email, phone, customFields, unsetFields)

    /**
     * requestCode and verifyCode both return a VerificationResponse; the verificationId later
     * given to verifyCode comes from the caller and is not stored here.
     */
    override suspend fun requestCode(
        applicantId: String,
        requestCode: RequestCodeBody
    ): VerificationResponse = remoteApplicant.requestCode(applicantId, requestCode)

    override suspend fun verifyCode(
        applicantId: String,
        verificationId: String,
        code: String,
    ): VerificationResponse = remoteApplicant.verifyCode(applicantId, verificationId, code)

    override suspend fun loadQuestionnaire(questionnaire: QuestionnaireRequest): QuestionnaireResponse = remoteApplicant.loadQuestionnaire(questionnaire)
    /**
     * The raw bytes go to the API in a single call, so the whole array must already be in memory.
     */
    override suspend fun uploadRawData(applicantId: String, data: ByteArray): Map<String, Any> = remoteApplicant.uploadRawData(applicantId, data)
    override suspend fun submitData(applicantId: String, data: ApplicantDataRequest): SubmitResponse = remoteApplicant.submitData(applicantId, data)
    /**
     * confirmationId is forwarded alongside the applicant id, and the result has the same
     * SubmitResponse type as submitData.
     */
    override suspend fun submitConfirmation(applicantId: String, confirmationId: String, data: ConfirmationRequest): SubmitResponse = remoteApplicant.submitConfirmation(applicantId, confirmationId, data)
}
