/*
 * Produces the registration documents analytics events. Each override wraps one private name
 * constant in a parameterless AnalyticEvent, so a call has no side effects and only builds a value
 * that a caller, such as RegistrationAnalyticsSender, passes to Analytics.track. The methods share
 * no state and can be called in any order.
 */
package ru.belnolor.registration.data.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.registration.domain.analytics.DocumentsEvents

internal class DocumentsEventsImpl : DocumentsEvents {

    /**
     * Holds every event name in one place. Editing a value changes what is reported for each
     * caller of the matching method, so the pairing of method to constant below must stay in step
     * with it.
     */
    private object Name {

        const val DOCUMENTS_OPENED = "s_reg_docs"
        const val DOCUMENT_VIEWED = "e_reg_docs_retake_idcard"
        const val DOCUMENT_UPLOAD_STARTED = "e_reg_docs_retake_passport_second"
        const val DOCUMENT_PHOTO_TAKEN = "e_reg_docs_retake_passport_main"
        const val DOCUMENT_PHOTO_RETAKEN = "e_reg_docs_retake_passport_selfie"
        const val DOCUMENT_UPLOAD_FINISHED = "e_reg_docs_retake_idcard_revers"
        const val DOCUMENT_DELETED = "e_reg_docs_retake_driver_license_second"
        const val DOCUMENT_REPLACED = "e_reg_docs_retake_driver_license_main"
        const val DOCUMENTS_SUBMITTED = "e_reg_docs_retake_residence_permit_main"
        const val DOCUMENTS_REJECTED = "e_reg_docs_submit_button"
        const val DOCUMENTS_APPROVED = "e_reg_docs_retake_residence_permit_selfie"
        const val DOCUMENT_ERROR_SHOWN = "e_reg_docs_retake_id_selfie"
        const val DOCUMENT_RETRIED = "e_reg_docs_retake_residence_permit_second"
    }

    /**
     * Unlike the per-document events below, this one is tracked directly by
     * RegistrationAnalyticsSender.sendDocumentsScreenEvent.
     */
    override fun documentsOpened(): AnalyticEvent = AnalyticEvent(name = Name.DOCUMENTS_OPENED)
    /**
     * The remaining overrides are one-line wrappers. Each method is paired with its constant by
     * name, not by the order of the constants above.
     */
    override fun documentUploadStarted(): AnalyticEvent = AnalyticEvent(name = Name.DOCUMENT_UPLOAD_STARTED)
    override fun documentUploadFinished(): AnalyticEvent = AnalyticEvent(name = Name.DOCUMENT_UPLOAD_FINISHED)
    override fun documentDeleted(): AnalyticEvent = AnalyticEvent(name = Name.DOCUMENT_DELETED)
    override fun documentReplaced(): AnalyticEvent = AnalyticEvent(name = Name.DOCUMENT_REPLACED)
    override fun documentViewed(): AnalyticEvent = AnalyticEvent(name = Name.DOCUMENT_VIEWED)
    override fun documentsSubmitted(): AnalyticEvent = AnalyticEvent(name = Name.DOCUMENTS_SUBMITTED)
    override fun documentsRejected(): AnalyticEvent = AnalyticEvent(name = Name.DOCUMENTS_REJECTED)
    override fun documentsApproved(): AnalyticEvent = AnalyticEvent(name = Name.DOCUMENTS_APPROVED)
    override fun documentPhotoTaken(): AnalyticEvent = AnalyticEvent(name = Name.DOCUMENT_PHOTO_TAKEN)
    override fun documentPhotoRetaken(): AnalyticEvent = AnalyticEvent(name = Name.DOCUMENT_PHOTO_RETAKEN)
    override fun documentErrorShown(): AnalyticEvent = AnalyticEvent(name = Name.DOCUMENT_ERROR_SHOWN)
    override fun documentRetried(): AnalyticEvent = AnalyticEvent(name = Name.DOCUMENT_RETRIED)


}
