/*
 * Declares the data-layer contract for fetching the document list and uploading one document file.
 */
package ru.belnolor.documents_registration.data.repository

import ru.belnolor.documents_registration_api.entity.Document

internal interface DocumentsRepo {

    suspend fun loadDocuments(): List<Document>

    suspend fun uploadDocument(
        id: String,
        filePath: String,
        validationIdentifier: String?
    )
}
