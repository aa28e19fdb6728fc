/*
 * Builds the KYC analytics events used during document capture. Most overrides wrap a private name
 * constant in a parameterless AnalyticEvent, while the two license-type methods add a
 * type_of_license parameter. Nothing is stored, so each call returns a fresh value for a caller to
 * track.
 */
package ru.belnolor.registration.data.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.registration.domain.analytics.KYCEvents

internal class KYCEventsImpl : KYCEvents {

    private object Name {

        const val KYC_STARTED = "e_reg_docs_send_passport_selfie"
        const val KYC_RETRIED = "e_reg_docs_send_passport_second"
        const val KYC_CAMERA = "e_reg_docs_send_residence_permit_second"
        const val KYC_PHOTO_TAKEN = "e_reg_docs_send_passport_main"
        const val KYC_FINISHED = "e_reg_docs_send_residence_permit_main"
        const val KYC_PHOTO_RETAKEN = "e_reg_docs_send_idcard"
        const val KYC_FAILED = "e_reg_docs_send_idcard_revers"
        const val KYC_HELP_OPENED = "e_reg_docs_send_residence_permit_selfie"
        const val KYC_CANCELED = "e_reg_docs_send_id_selfie"
        const val LICENSE_TYPE_SELECTED = "e_reg_docs_send_driver_license_second"
        const val LICENSE_TYPE_CHANGED = "e_reg_docs_send_driver_license_main"
        /**
         * Parameter key shared by both license-type events, so both report the license type under
         * the same key.
         */
        const val KEY_TYPE = "type_of_license"
    }


    override fun kycStarted(): AnalyticEvent = AnalyticEvent(name = Name.KYC_STARTED)
    /**
     * A null license type is reported as "new" rather than dropped, so the parameter is always
     * present. For example, licenseTypeSelected(null) yields params {type_of_license=new}.
     */
    override fun licenseTypeSelected(typeOfLicense: String?): AnalyticEvent {
        return AnalyticEvent(
            name = Name.LICENSE_TYPE_SELECTED,
            params = mapOf(Name.KEY_TYPE to (typeOfLicense ?: "new"))
        )
    }

    override fun kycCameraOpened(): AnalyticEvent = AnalyticEvent(name = Name.KYC_CAMERA)

    override fun kycPhotoTaken(): AnalyticEvent = AnalyticEvent(name = Name.KYC_PHOTO_TAKEN)

    override fun kycPhotoRetaken(): AnalyticEvent = AnalyticEvent(name = Name.KYC_PHOTO_RETAKEN)

    override fun kycFinished(): AnalyticEvent = AnalyticEvent(name = Name.KYC_FINISHED)

    override fun kycFailed(): AnalyticEvent = AnalyticEvent(name = Name.KYC_FAILED)

    override fun kycHelpOpened(): AnalyticEvent = AnalyticEvent(name = Name.KYC_HELP_OPENED)

    /**
     * Uses the same null fallback as licenseTypeSelected; only the event name differs.
     */
    override fun licenseTypeChanged(typeOfLicense: String?): AnalyticEvent {
        return AnalyticEvent(
            name = Name.LICENSE_TYPE_CHANGED,
            params = mapOf(Name.KEY_TYPE to (typeOfLicense ?: "new"))
        )
    }

    override fun kycRetried(): AnalyticEvent = AnalyticEvent(name = Name.KYC_RETRIED)

    override fun kycCancelled(): AnalyticEvent = AnalyticEvent(name = Name.KYC_CANCELED)
}
