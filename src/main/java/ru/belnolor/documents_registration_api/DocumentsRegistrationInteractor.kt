package ru.belnolor.documents_registration_api

import kotlinx.coroutines.flow.Flow
import ru.belnolor.documents_registration_api.entity.Document
import ru.belnolor.documents_registration_api.entity.DocumentsStatus

/**
 * доставать данные по документам
 * загрузка документов
 * */
interface DocumentsRegistrationInteractor {

    fun getDocuments(): List<Document>

    fun observeStatus(): Flow<DocumentsStatus>

    suspend fun loadDocuments()

    /**
     * validationIdentifier defaults to null, so callers may omit it.
     */
    suspend fun uploadDocument(id: String, filePath: String, validationIdentifier: String? = null)

    fun deletePhoto(photoId: String)

    suspend fun uploadPhoto(id: String, filePath: String)

    suspend fun submitDocuments()
}
