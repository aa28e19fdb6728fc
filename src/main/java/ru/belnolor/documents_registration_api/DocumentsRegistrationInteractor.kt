/*
 * Declares the document registration contract: plain reads of documents, a Flow that emits
 * document lists, and suspend calls to load, upload and submit documents or upload photos.
 */
package ru.belnolor.documents_registration_api

import kotlinx.coroutines.flow.Flow
import ru.belnolor.documents_registration_api.entity.Document

/**
 * доставать данные по документам
 * загрузка документов
 * */
interface DocumentsRegistrationInteractor {

    fun getDocuments(): List<Document>

    fun observeStatus(): Flow<List<Document>>

    suspend fun loadDocuments(): List<Document>

    /**
     * Returns a nullable Document, and validationIdentifier defaults to null so callers may omit
     * it.
     */
    suspend fun uploadDocument(id: String, filePath: String, validationIdentifier: String? = null): Document?

    fun deletePhoto(photoId: String)

    suspend fun uploadPhoto(id: String, filePath: String)

    suspend fun submitDocuments(): List<Document>
}
