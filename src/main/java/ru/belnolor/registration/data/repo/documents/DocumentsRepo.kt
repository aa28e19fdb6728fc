/*
 * Data access contract for loading the documents list and uploading one document file.
 */
package ru.belnolor.registration.data.repo.documents

import ru.belnolor.registration.domain.entity.Document

internal interface DocumentsRepo {
    suspend fun loadDocuments(): List<Document>

    suspend fun uploadDocument(id: String, filePath: String)
}
