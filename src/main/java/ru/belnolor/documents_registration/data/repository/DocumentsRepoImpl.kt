/*
 * Implements the repository over the remote documents API. Loading passes the API response through
 * the mapper to get entities. Uploading wraps a local file and an optional validation identifier
 * into a multipart form and sends it.
 */
package ru.belnolor.documents_registration.data.repository

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import ru.belnolor.documents_registration.data.api.DocumentsApi
import ru.belnolor.documents_registration.data.mapper.DocumentDtoToEntityMapper
import ru.belnolor.documents_registration_api.entity.Document

internal class DocumentsRepoImpl(
    private val documentsApi: DocumentsApi,
    private val mapper: DocumentDtoToEntityMapper
) : DocumentsRepo {

    override suspend fun loadDocuments(): List<Document> = mapper.map(documentsApi.getPhotos())

    override suspend fun uploadDocument(id: String, filePath: String, validationIdentifier: String?) {
        val form = buildMultipartBody(id, filePath, validationIdentifier)

        documentsApi.uploadPhotos(form)
    }

    private fun buildMultipartBody(id: String, filePath: String, validationIdentifier: String?) =
        MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)

            // The identifier part is added only when one is present, and it goes before the file
            // part.
            validationIdentifier?.let {
                addFormDataPart(
                    name = "validationIdentifier",
                    it
                )
            }

            // The file is read from disk as JPEG and named after the id, so id "passport" gives
            // the field DocumentsForm[passport] and the filename passport.jpg.
            addFormDataPart(
                name = "DocumentsForm[$id]",
                filename = "$id.jpg",
                body = File(filePath).asRequestBody("image/jpeg".toMediaTypeOrNull())
            )
        }.build()
}
