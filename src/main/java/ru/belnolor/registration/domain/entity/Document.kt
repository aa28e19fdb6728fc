/*
 * Models one required document as its type, a comment and its current review status.
 */
package ru.belnolor.registration.domain.entity

data class Document(
    val type: DocumentType,
    val comment: String,
    val status: Status
) {
    sealed class Status {
        object Missed : Status()
        object Sent : Status()
        object Accepted : Status()
        object Rejected : Status()
        object Uploading : Status()
    }
}
