/*
 * Turns registration document activity into tracked analytics. Each per-document method picks an
 * event from the injected DocumentsEvents or KYCEvents builder according to the document type,
 * then hands it to Analytics.track. Both methods use the same type-to-branch layout, and UNKNOWN
 * produces no event, so nothing is tracked for it. The screen method tracks unconditionally, and
 * the class keeps no state beyond its three collaborators.
 */
package ru.belnolor.registration.data.analytics

import ru.belnolor.analytics.Analytics
import ru.belnolor.documents_registration_api.entity.Document
import ru.belnolor.documents_registration_api.entity.DocumentType
import ru.belnolor.registration.domain.analytics.DocumentsEvents
import ru.belnolor.registration.domain.analytics.KYCEvents

internal class RegistrationAnalyticsSender(
    private val analytics: Analytics,
    private val documentsEvents: DocumentsEvents,
    private val kycEvents: KYCEvents
) {


    fun sendDocumentEvent(doc: Document) {
        // The when has no else branch, so it must list every DocumentType value; adding a type
        // requires a new branch here and in sendKycEvent.
        val event = when (doc.type) {
            DocumentType.PASSPORT_MAIN -> documentsEvents.documentPhotoTaken()
            DocumentType.PASSPORT_REGISTRATION -> documentsEvents.documentUploadStarted()
            DocumentType.LICENSE_FRONT -> documentsEvents.documentReplaced()
            DocumentType.LICENSE_BACK -> documentsEvents.documentDeleted()
            DocumentType.RESIDENCE_PERMIT_MAIN -> documentsEvents.documentsSubmitted()
            DocumentType.RESIDENCE_PERMIT_REGISTRATION -> documentsEvents.documentRetried()
            DocumentType.RESIDENCE_PERMIT_SELFIE -> documentsEvents.documentsApproved()
            DocumentType.SELFIE -> documentsEvents.documentPhotoRetaken()
            DocumentType.ID_PASSPORT_MAIN -> documentsEvents.documentViewed()
            DocumentType.ID_PASSPORT_REVERSE -> documentsEvents.documentUploadFinished()
            DocumentType.ID_PASSPORT_SELFIE -> documentsEvents.documentErrorShown()
            DocumentType.UNKNOWN -> null
        }
        // The event is null only for UNKNOWN, which is skipped without tracking anything.
        event?.let {
            analytics.track(it)
        }
    }

    fun sendKycEvent(id: String, analyticMaskId: String) {
        // Unlike sendDocumentEvent, this method derives the type from a raw id through
        // DocumentType.fromId.
        val event = when (DocumentType.fromId(id)) {
            DocumentType.PASSPORT_MAIN -> kycEvents.kycPhotoTaken()
            DocumentType.PASSPORT_REGISTRATION -> kycEvents.kycRetried()
            // analyticMaskId is used only by the two license branches, as the license-type
            // parameter; every other branch ignores it.
            DocumentType.LICENSE_FRONT -> kycEvents.licenseTypeChanged(analyticMaskId)
            DocumentType.LICENSE_BACK -> kycEvents.licenseTypeSelected(analyticMaskId)
            DocumentType.RESIDENCE_PERMIT_MAIN -> kycEvents.kycFinished()
            DocumentType.RESIDENCE_PERMIT_REGISTRATION -> kycEvents.kycCameraOpened()
            DocumentType.RESIDENCE_PERMIT_SELFIE -> kycEvents.kycHelpOpened()
            DocumentType.SELFIE -> kycEvents.kycStarted()
            DocumentType.ID_PASSPORT_MAIN -> kycEvents.kycPhotoRetaken()
            DocumentType.ID_PASSPORT_REVERSE -> kycEvents.kycFailed()
            DocumentType.ID_PASSPORT_SELFIE -> kycEvents.kycCancelled()
            DocumentType.UNKNOWN -> null
        }
        event?.let {
            analytics.track(it)
        }
    }

    fun sendDocumentsScreenEvent() {
        analytics.track(documentsEvents.documentsOpened())
    }

}
