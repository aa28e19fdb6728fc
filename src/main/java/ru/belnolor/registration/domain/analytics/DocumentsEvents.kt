/*
 * Declares factories that each return an AnalyticEvent for one step of working with documents,
 * covering opening, upload, deletion, replacement, viewing, photos, retries, errors, and
 * submission with its approval or rejection.
 */
package ru.belnolor.registration.domain.analytics

import ru.belnolor.analytics.AnalyticEvent

interface DocumentsEvents {

    /**
     * No method here takes arguments, so callers pass no document data.
     */
    fun documentsOpened(): AnalyticEvent

    fun documentUploadStarted(): AnalyticEvent

    fun documentUploadFinished(): AnalyticEvent

    fun documentDeleted(): AnalyticEvent

    fun documentReplaced(): AnalyticEvent

    fun documentViewed(): AnalyticEvent

    fun documentsSubmitted(): AnalyticEvent

    fun documentsRejected(): AnalyticEvent

    fun documentsApproved(): AnalyticEvent

    fun documentPhotoTaken(): AnalyticEvent

    fun documentPhotoRetaken(): AnalyticEvent

    fun documentRetried(): AnalyticEvent

    fun documentErrorShown(): AnalyticEvent
}
