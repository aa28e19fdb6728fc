package ru.belnolor.registration.data.interactor

import ru.belnolor.documents_registration_api.entity.Document
import ru.belnolor.documents_registration_api.entity.DocumentsStatus
import ru.belnolor.util.extensions.isIn

/**
 * Группирует набор документов по признаку того, что хотя бы один из
 * них отклонен, все в статусе на проверке, или есть документ, готовый
 * к загрузке
 */
class DocumentsStatusVerifier {

    fun determineStatus(docs: List<Document>): DocumentsStatus {
        // Any rejected document wins over all others, even if the rest are accepted or not yet
        // sent.
        return if (docs.any { it.status is Document.Status.Rejected }) {
            DocumentsStatus.HasRejected
        } else {
            // The first document neither accepted nor sent is returned for upload; with none, or
            // an empty list, everything counts as in review.
            docs
                .firstOrNull { !it.status.isIn(Document.Status.Accepted, Document.Status.Sent) }
                ?.let(DocumentsStatus::ReadyForUpload)
                ?: DocumentsStatus.AllInReview
        }
    }
}
