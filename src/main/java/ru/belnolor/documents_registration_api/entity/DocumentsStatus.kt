/*
 * Sealed outcome for a set of documents: all in review, one document ready for upload, or some
 * rejected.
 */
package ru.belnolor.documents_registration_api.entity

sealed class DocumentsStatus {

    object AllInReview: DocumentsStatus()

    data class ReadyForUpload(val doc: Document): DocumentsStatus()

    object HasRejected: DocumentsStatus()
}
