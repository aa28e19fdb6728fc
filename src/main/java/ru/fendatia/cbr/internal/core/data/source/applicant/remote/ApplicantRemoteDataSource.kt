/*
 * Implements the applicant data source against a remote API, with most methods passing their
 * arguments straight to ApplicantApi. The upload methods send the file as the multipart "content"
 * part next to a JSON meta part with the country, document type and optional subtype. They then
 * copy the X-Image-Id response header into the returned result. Server messages arrive as strings
 * from a WebSocket flow and are parsed one by one into ServerMessage objects. Field updates,
 * language updates and message parsing all share the Json instance built by createJson.
 */
package ru.fendatia.cbr.internal.core.data.source.applicant.remote

import java.io.File
import java.io.InputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.BufferedSink
import okio.source
import org.json.JSONObject
import ru.fendatia.cbr.internal.core.AccessTokenProvider
import ru.fendatia.cbr.internal.core.AppLogger
import ru.fendatia.cbr.internal.core.common.createJson
import ru.fendatia.cbr.internal.core.common.webSocketFlow
import ru.fendatia.cbr.internal.core.data.model.ApplicantModel
import ru.fendatia.cbr.internal.core.data.model.CBRMessage
import ru.fendatia.cbr.internal.core.data.model.DocumentType
import ru.fendatia.cbr.internal.core.data.model.IdentitySide
import ru.fendatia.cbr.internal.core.data.source.applicant.remote.ApplicantDataRequest
import ru.fendatia.cbr.internal.core.data.model.remote.CustomField
import ru.fendatia.cbr.internal.core.data.model.remote.DocumentUploadResult
import ru.fendatia.cbr.internal.core.data.model.remote.response.toApplicant
import ru.fendatia.cbr.internal.core.data.model.remote.response.toApplicantInfo

class ApplicantRemoteDataSource(
    private val service: ApplicantApi,
    private val httpClient: OkHttpClient,
    private val baseUrl: String
) : ru.fendatia.cbr.internal.core.data.source.applicant.ApplicantDataSource {
    /**
     * The nested ServerMessageCollector reads this through its dataSource reference, so every
     * parsed server message uses the same configuration as the outgoing JSON.
     */
    private val json: Json = createJson()

    override suspend fun getApplicant(applicantId: String): ApplicantResponse {
        return service.getApplicant(applicantId)
    }

    override suspend fun getApplicantData(applicantId: String): Map<String, Any?>? {
        // Yields only the first entry of info.items, and null when info or items is null or the
        // list is empty.
        return service.getApplicantInfo(applicantId).info?.items?.firstOrNull()
    }

    override suspend fun getQuestionnaire(questionnaireId: String): QuestionnaireResponse {
        return service.getQuestionnaire(questionnaireId)
    }

    /**
     * The stream is piped into the sink rather than read into memory. Because use closes the
     * source, and with it the InputStream, after writing, a second writeTo call would read a
     * closed stream.
     */
    private fun InputStream.asRequestBody(contentType: MediaType?): RequestBody {
        return object : RequestBody() {
            /**
             * The length is reported as unknown, since available() for many streams gives only the
             * bytes readable without blocking and not the full size.
             */
            override fun contentLength(): Long {
                // With one part of unknown length, the enclosing multipart body also reports an
                // unknown length, and OkHttp then sends it without a fixed Content-Length.
                return -1L
            }

            override fun contentType(): MediaType? {
                return contentType
            }

            override fun writeTo(sink: BufferedSink) {
                source().use { source ->
                    sink.writeAll(source)
                }
            }
        }
    }

    suspend fun uploadFileStream(
        applicantId: String,
        country: String,
        file: InputStream,
        identityType: String?,
        side: IdentitySide?,
        headers: Map<String, String>,
        idDocSetType: DocumentType?
    ): DocumentUploadResult? {
        // The name comes from the clock plus a fixed suffix, so millis 123 gives "123_file.jpg",
        // whatever the stream actually holds.
        val fileName = System.currentTimeMillis().toString() + "_file.jpg"
        val filePart = MultipartBody.Part.createFormData(
            "content", fileName,
            file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        )

        val meta = JSONObject()
        meta.put("country", country)
        // Unlike uploadDocument, the type is sent as given, with no FILE_ATTACHMENT mapping, and
        // is left out entirely when null.
        if (identityType != null) meta.put("idDocType", identityType)
        if (side != null) {
            // The subtype is written only when both side and its value are non-null.
            side.value?.let {
                meta.put(
                    "idDocSubType", it
                )
            }
        }
        val metaBody = meta.toString().toRequestBody("multipart/form-data".toMediaTypeOrNull())
        AppLogger.log("ApplicantRemoteDataSource", "uploadFile: meta=$meta, fileName=$fileName")

        // The set type goes out as its value, or as null when idDocSetType is null.
        val response = service.uploadDocument(applicantId, filePart, metaBody, headers, idDocSetType?.value)
        // The server returns the id of the stored image in a response header
        val imageId = response.headers()["X-Image-Id"]
        val body = response.body()
        // A header id replaces any imageId in the body. A null body still gives null, even when
        // the header is present.
        return if (imageId != null) {
            body?.let { it.copy(imageId = imageId) }
        } else {
            body
        }
    }

    override suspend fun uploadDocument(
        applicantId: String,
        country: String,
        file: File,
        identityType: String?,
        side: IdentitySide?,
        headers: Map<String, String>,
        idDocSetType: DocumentType?
    ): DocumentUploadResult? {
        val filePart = MultipartBody.Part.createFormData(
            "content", file.name,
            file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        )

        // Documents without a type or of type OTHER are sent as plain attachments
        val docType = if ((identityType == null) || "OTHER".equals(identityType, ignoreCase = true)) {
            "FILE_ATTACHMENT"
        } else {
            // Any other string, for example "PASSPORT", is sent unchanged with its case kept,
            // while "other" or "Other" become FILE_ATTACHMENT.
            identityType
        }

        val meta = JSONObject()
        meta.put("country", country)
        meta.put("idDocType", docType)
        if (side != null) {
            side.value?.let {
                meta.put(
                    "idDocSubType", it
                )
            }
        }
        val metaBody = meta.toString().toRequestBody("multipart/form-data".toMediaTypeOrNull())
        AppLogger.log("ApplicantRemoteDataSource", "uploadFile: meta=$meta, fileName=${file.name}")

        val response = service.uploadDocument(applicantId, filePart, metaBody, headers, idDocSetType?.value)
        // The header is merged into the body the same way as in uploadFileStream.
        val imageId = response.headers()["X-Image-Id"]
        val body = response.body()
        return if (imageId != null) {
            body?.let { it.copy(imageId = imageId) }
        } else {
            body
        }
    }

    override suspend fun uploadImage(applicantId: String, imageId: Int) {
        service.uploadImage(applicantId, imageId)
    }

    override suspend fun checkApplicant(applicantId: String): Boolean {
        // Only a result of exactly 1 counts as true; 0 or any other value gives false.
        return service.checkApplicant(applicantId).result == 1
    }

    /**
     * Adapts a flow of raw strings lazily. Each collect starts a fresh collection of the
     * underlying flow, and each string is parsed as it is emitted. A parse exception propagates
     * out of emit and ends that collection.
     */
    private class ServerMessageFlow(
        private val flow: Flow<String>,
        private val dataSource: ApplicantRemoteDataSource
    ) : Flow<CBRMessage.ServerMessage> {
        override suspend fun collect(collector: FlowCollector<CBRMessage.ServerMessage>) {
            flow.collect(ServerMessageCollector(collector, dataSource))
        }

        private class ServerMessageCollector(
            private val collector: FlowCollector<CBRMessage.ServerMessage>,
            private val dataSource: ApplicantRemoteDataSource
        ) : FlowCollector<String> {
            override suspend fun emit(value: String) {
                collector.emit(CBRMessage.ServerMessage.parse(dataSource.json, value))
            }
        }
    }

    /**
     * The URL is built by plain concatenation, so a baseUrl ending in "/api/" gives
     * ".../api/ws/iframe?token=". The token query value is left empty here, and the provider is
     * passed on separately.
     */
    override fun observeMessages(accessTokenProvider: AccessTokenProvider<String>): Flow<CBRMessage.ServerMessage> {
        return ServerMessageFlow(
            webSocketFlow(httpClient, "$baseUrl${"ws/iframe"}?token=", accessTokenProvider),
            this
        )
    }

    override suspend fun updateFields(
        applicantId: String,
        fields: Map<String, Any?>,
        unsetFields: List<String>?
    ): ApplicantModel.ApplicantAddressResult {
        // The serializer is looked up in the Json module for the inferred Map<String, Any?> type,
        // so the values must be types that this module can encode.
        val jsonPayload = json.encodeToString(
            json.serializersModule.serializer(),
            fields
        )
        AppLogger.log("ApplicantRemoteDataSource", "setFields: $jsonPayload")

        // Fields to unset are joined by commas, so ["a","b"] becomes "a,b". A null list sends
        // null, and an empty list sends an empty string.
        return service.updateFields(
            applicantId,
            jsonPayload.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()),
            unsetFields?.joinToString(",")
        ).toApplicantInfo()
    }

    /**
     * Email, phone and custom fields are wrapped in one ApplicantDataRequest, unset fields are
     * comma-joined as in updateFields, and the response is mapped with toApplicant.
     */
    override suspend fun updateApplicant(
        applicantId: String,
        email: String?,
        phone: String?,
        customFields: List<CustomField>,
        unsetFields: List<String>?
    ) = service.updateApplicant(
        ApplicantDataRequest(applicantId, email, phone, customFields),
        unsetFields?.joinToString(",")
    ).toApplicant()

    override suspend fun requestCode(
        applicantId: String,
        requestCode: RequestCodeBody
    ) = service.requestCode(applicantId, requestCode)

    override suspend fun verifyCode(
        applicantId: String,
        verificationId: String,
        code: String
    ) = service.verifyCode(applicantId, verificationId, code)

    override suspend fun loadQuestionnaire(questionnaire: QuestionnaireRequest)
            = service.loadQuestionnaire(questionnaire)

    /**
     * The bytes go out as given under application/json, with no charset parameter, unlike
     * updateFields and setLanguage.
     */
    override suspend fun uploadRawData(
        applicantId: String,
        data: ByteArray
    ) =
        service.uploadRawData(applicantId, data.toRequestBody("application/json".toMediaTypeOrNull()))

    override suspend fun submitData(applicantId: String, data: ConfirmationRequest) =
        service.submitData(applicantId, data)

    override suspend fun submitConfirmation(
        applicantId: String,
        confirmationId: String,
        data: ConfirmationRequest2
    ) = service.submitConfirmation(applicantId, confirmationId, data)

    /**
     * Not part of the data source interface; it returns only the documents list from the response.
     */
    suspend fun getDocumentList() = service.getDocuments().documents

    override suspend fun setLanguage(applicantId: String, language: String) {
        AppLogger.log("ApplicantRemoteDataSource", "Set language $language for applicant $applicantId")
        // The map is encoded as a JSON object, so applicant "A" with language "en" becomes
        // {"id":"A","lang":"en"}, sent as UTF-8 JSON.
        service.setLanguage(
            mapOf("id" to applicantId, "lang" to language)
                .let { payload -> json.encodeToString(json.serializersModule.serializer<Map<String, String>>(), payload) }
                .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        )
    }

    companion object
}
