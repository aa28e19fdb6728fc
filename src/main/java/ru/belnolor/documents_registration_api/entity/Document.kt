/*
 * Models a document as its type, a comment and one status from a closed set.
 */
package ru.belnolor.documents_registration_api.entity

data class Document(
    val type: DocumentType,
    val comment: String,
    val status: Status
) {

    /**
     * Sealed with five singleton objects, so a when over Status can be exhaustive without an else
     * branch.
     */
    sealed class Status {

        object Accepted : Status()

        object Rejected : Status()

        object Sent : Status()

        object Uploading : Status()

        object Missed : Status()
    }
}
