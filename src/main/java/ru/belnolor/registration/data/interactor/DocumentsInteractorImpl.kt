/*
 * Keeps the document list in one StateFlow that all methods share. Loading fills it from the
 * repository, uploads change one document's status in place, and collectors of observeStatus see
 * each change. loadDocuments serves the cached list and refetches only when the list is empty, so
 * an empty server result is fetched again on every call.
 */
package ru.belnolor.registration.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.registration.data.repo.documents.DocumentsRepo
import ru.belnolor.registration.domain.entity.Document
import ru.belnolor.registration.domain.interactor.DocumentsInteractor

class DocumentsInteractorImpl(
    private val repo: DocumentsRepo
) : DocumentsInteractor {

    private val docsState: MutableStateFlow<List<Document>> by lazy { MutableStateFlow(emptyList()) }
    override val documents: List<Document>
        get() = docsState.value

    override fun observeStatus(): Flow<List<Document>> = docsState

    override suspend fun loadDocuments(): List<Document> {
        return if (docsState.value.isEmpty()) {
            loadActualDocuments()
        } else {
            docsState.value
        }
    }

    /**
     * Status goes to Uploading, then Sent on success or Rejected on failure, and the exception is
     * rethrown. Returns the first document still Missed or Rejected as the next to upload, or null
     * when none is left.
     */
    override suspend fun uploadDocument(id: String, filePath: String): Document? {
        updateDocumentStatus(id, Document.Status.Uploading)
        try {
            repo.uploadDocument(id, filePath)
        } catch (e: Exception) {
            updateDocumentStatus(id, Document.Status.Rejected)
            throw e
        }
        updateDocumentStatus(id, Document.Status.Sent)
        return docsState.value.firstOrNull {
            it.status is Document.Status.Missed || it.status is Document.Status.Rejected
        }
    }

    override suspend fun loadActualDocuments(): List<Document> {
        return repo
            .loadDocuments()
            .also { docsState.emit(it) }
    }

    /**
     * Matches on doc.type.id; an id that no document has leaves every entry unchanged.
     */
    private fun updateDocumentStatus(id: String, status: Document.Status) {
        val documents = docsState.value.map { doc ->
            if (doc.type.id == id) {
                doc.copy(status = status)
            } else {
                doc
            }
        }
        docsState.update { documents }
    }
}
