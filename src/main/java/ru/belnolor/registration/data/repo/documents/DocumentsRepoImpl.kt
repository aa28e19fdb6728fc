/*
 * Implements the documents repository over the registration API. Loading fetches the response and
 * passes it through the mapper. Uploading wraps a local file in a multipart form request before
 * sending it.
 */
package ru.belnolor.registration.data.repo.documents

import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import ru.belnolor.registration.data.api.RegistrationApi
import ru.belnolor.registration.data.mapper.documents.DocumentDtoToEntityMapper
import ru.belnolor.registration.domain.entity.Document

internal class DocumentsRepoImpl(
    private val api: RegistrationApi,
    private val mapper: DocumentDtoToEntityMapper,
) : DocumentsRepo {

    private fun createMultipartBody(id: String, filePath: String): MultipartBody {
        return MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)

            // The part is named DocumentsForm[id] with the file name id.jpg, so id passport_1
            // gives the field DocumentsForm[passport_1]. The content type is always declared as
            // image/jpeg, whatever the file holds.
            addFormDataPart(
                "DocumentsForm[$id]",
                "$id.jpg",
                File(filePath).asRequestBody("image/jpeg".toMediaType())
            )
        }.build()
    }

    override suspend fun loadDocuments(): List<Document> {
        return api.getDocuments().let(mapper::toDocuments)
    }

    override suspend fun uploadDocument(id: String, filePath: String) {
        val body = createMultipartBody(id, filePath)

        api.uploadDocument(body)
    }
}
