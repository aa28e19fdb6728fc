/*
 * Summarizes the document set: all in review, some rejected, or one ready for upload.
 */
package ru.belnolor.registration.domain.entity

sealed class DocumentsStatus {
    object AllInReview : DocumentsStatus()
    object HasRejected : DocumentsStatus()
    data class ReadyForUpload(val doc: Document) : DocumentsStatus()
}
