/*
 * Declares factories that each return an AnalyticEvent for one step of the KYC flow, from start
 * through camera and photos to finish, failure, retry or cancel.
 */
package ru.belnolor.registration.domain.analytics

import ru.belnolor.analytics.AnalyticEvent

interface KYCEvents {

    fun kycStarted(): AnalyticEvent

    /**
     * The license type is nullable, so callers may pass null.
     */
    fun licenseTypeSelected(typeOfLicense: String?): AnalyticEvent

    fun kycCameraOpened(): AnalyticEvent

    fun kycPhotoTaken(): AnalyticEvent

    fun kycPhotoRetaken(): AnalyticEvent

    fun kycFinished(): AnalyticEvent

    fun kycFailed(): AnalyticEvent

    fun kycHelpOpened(): AnalyticEvent

    fun licenseTypeChanged(typeOfLicense: String?): AnalyticEvent

    fun kycRetried(): AnalyticEvent

    fun kycCancelled(): AnalyticEvent

    /**
     * Empty companion object that extensions can be declared on.
     */
    companion object
}
