/*
 * Domain contract that exposes the current documents and a status stream, plus suspending
 * operations to load, upload one document file, and submit the set.
 */
package ru.belnolor.registration.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.registration.domain.entity.Document
import ru.belnolor.registration.domain.entity.DocumentsStatus

internal interface DocumentsInteractor {
    val documents: List<Document>

    fun observeStatus(): Flow<DocumentsStatus>

    suspend fun loadDocuments()

    suspend fun uploadDocument(id: String, filePath: String)

    suspend fun submitDocuments()
}
