/*
 * Tracks upload progress for a set of documents in one state flow that observers collect. Loading
 * fills the flow from the repository. Each upload moves a document to Uploading and then to Sent,
 * Rejected or its earlier status. For a rejected photo it keeps the validation identifier carried
 * by the exception, so a later uploadPhoto sends it again.
 */
package ru.belnolor.documents_registration.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.documents_registration.data.repository.DocumentsRepo
import ru.belnolor.documents_registration_api.DocumentsRegistrationInteractor
import ru.belnolor.documents_registration_api.entity.Document
import ru.belnolor.documents_registration_api.exception.PhotoValidationException

internal class DocumentsRegistrationInteractorImpl(
    private val documentsRepo: DocumentsRepo
) : DocumentsRegistrationInteractor {

    // Validation identifiers of rejected photos, keyed by photo id
    private val validationIdentifiers = mutableMapOf<String, String>()
    private val documentsState by lazy { MutableStateFlow(emptyList<Document>()) }

    override suspend fun uploadPhoto(id: String, filePath: String) {
        uploadDocument(id, filePath, validationIdentifiers[id])
    }

    override suspend fun uploadDocument(id: String, filePath: String, validationIdentifier: String?): Document? {
        // A document not yet in the state counts as Missed when its status is restored after a
        // failure.
        val previousStatus = documentsState.value.firstOrNull { it.type.id == id }?.status ?: Document.Status.Missed
        updateStatus(id, Document.Status.Uploading)
        try {
            documentsRepo.uploadDocument(
                id = id,
                filePath = filePath,
                validationIdentifier = validationIdentifier
            )
            // After a successful upload that carried an identifier, the stored identifier is
            // dropped.
            validationIdentifier?.let { validationIdentifiers.remove(id) }
        } catch (e: PhotoValidationException) {
            updateStatus(id, Document.Status.Rejected)
            // Stored so that the next uploadPhoto for this id passes the identifier to the server.
            validationIdentifiers[id] = e.identifier
            throw e
        } catch (e: Exception) {
            // Any other failure puts the document back to its status before the upload, so it can
            // be retried.
            updateStatus(id, previousStatus)
            throw e
        }

        updateStatus(id, Document.Status.Sent)

        // Returns the first document that still needs a photo, or null when none is Missed or
        // Rejected.
        return documentsState.value.firstOrNull {
            it.status is Document.Status.Missed
                    || it.status is Document.Status.Rejected
        }
    }

    override fun observeStatus(): Flow<List<Document>> = documentsState

    override fun deletePhoto(photoId: String) {
        updateStatus(photoId, Document.Status.Missed)
        validationIdentifiers.remove(photoId)
    }

    /**
     * Returns the cached state when it is non-empty; an empty list triggers a fresh fetch through
     * submitDocuments.
     */
    override suspend fun loadDocuments(): List<Document> =
        documentsState.value.ifEmpty { submitDocuments() }

    override suspend fun submitDocuments(): List<Document> {
        val documents = documentsRepo.loadDocuments()
        documentsState.emit(documents)
        return documents
    }

    override fun getDocuments() = documentsState.value

    private fun updateStatus(id: String, status: Document.Status) {
        // Status changes apply only to documents already in the state; an unknown id leaves the
        // list unchanged.
        val documents = documentsState.value.map { if (it.type.id == id) it.copy(status = status) else it }
        documentsState.update { documents }
    }
}
