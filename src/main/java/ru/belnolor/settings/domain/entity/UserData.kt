/*
 * Holds a user's profile as one immutable value: identity, email with its confirmation flag,
 * profile status with reason texts, settings, bonus, B2B, package and insurance data. Two B2B
 * flags are read from the request status, not stored.
 */
package ru.belnolor.settings.domain.entity

import ru.belnolor.b2b.domain.entity.B2bRequestStatus
import ru.belnolor.packages.domain.entity.ClientPackage

data class UserData(
    val userId: String,
    val username: String,
    val email: Email,
    val name: String,
    val ratingText: String,
    val status: ProfileStatus,
    val reasonText: String,
    val settings: UserSettings,
    val bonus: Float,
    val insurance: Boolean,
    val refCode: String,
    val reasonTitle: String,
    val isB2bAvailable: Boolean,
    val isB2b: Boolean,
    val b2bRequestStatus: B2bRequestStatus,
    val b2bRegisterButtonText: String?,
    val b2bRegisterButtonUrl: String?,
    val companyName: String,
    val analyticsBlockedReason: String?,
    val analyticsDeclinedReason: String?,
    val isPackageAvailable: Boolean,
    val clientPackage: ClientPackage?,
    val insurances: Insurances?,
    val isMapEnabled: Boolean,
    val additional: String
) {

    data class Email(
        val value: String,
        val isConfirmed: Boolean
    )

    /**
     * Computed on each read from b2bRequestStatus, so it is not a constructor field and takes no
     * part in equals, hashCode, toString or copy.
     */
    val isB2bActivated: Boolean
        get() = b2bRequestStatus == B2bRequestStatus.ACTIVATED

    /**
     * Only PENDING gives true, so this and isB2bActivated are never both true.
     */
    val isB2bPending: Boolean
        get() = b2bRequestStatus == B2bRequestStatus.PENDING

}
