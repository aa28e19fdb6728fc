/*
 * Describes the user profile payload that Gson reads from JSON. Each @SerializedName key maps onto
 * a constructor property, and nested objects such as email, settings, rating and insurances are
 * parsed into their own DTO types. Every parameter has a default, so Kotlin also emits a no-arg
 * constructor, and keys missing from the JSON keep those defaults.
 */
package ru.belnolor.settings.data.dto.user

import com.google.gson.annotations.SerializedName
import ru.belnolor.packages.domain.dto.ClientPackageDto
import ru.belnolor.rating.data.dto.UserRatingDto

/**
 * JSON keys mix snake_case and camelCase, and some differ from the property name, such as
 * "company" feeding companyName. Renaming a property leaves parsing unchanged, but editing an
 * annotation string changes which key is read. Only status and b2bRequestStatus are non-null, both
 * defaulting to 0.
 */
data class UserDataDto(
    @SerializedName("bonus")
    val bonus: Float? = 0.0f,

    @SerializedName("user_id")
    val userId: String? = null,

    @SerializedName("username")
    val username: String? = "",

    @SerializedName("email")
    val email: EmailDto? = null,

    @SerializedName("name")
    val name: String? = "",

    @SerializedName("status")
    var status: Int = 0,

    @SerializedName("text")
    val text: String? = "",

    @SerializedName("refuseTitle")
    val refuseTitle: String? = null,

    @SerializedName("insurance")
    val insurance: Boolean? = null,

    @SerializedName("settings")
    val settings: UserSettingsDto? = null,

    @SerializedName("ref_code")
    val refCode: String? = null,

    @SerializedName("is_b2b_available")
    val isB2bAvailable: Boolean? = null,

    @SerializedName("is_b2b")
    val isB2b: Boolean? = null,

    @SerializedName("b2b_request_status")
    val b2bRequestStatus: Int = 0,

    @SerializedName("company")
    val companyName: String? = null,

    @SerializedName("analytics_blocked_reason")
    val analyticsBlockedReason: String? = null,

    @SerializedName("analytics_declined_reason")
    val analyticsDeclinedReason: String? = null,

    @SerializedName("isPackageAvailable")
    val isPackageAvailable: Boolean? = null,

    @SerializedName("clientPackage")
    val clientPackageDto: ClientPackageDto? = null,

    @SerializedName("rating")
    val rating: UserRatingDto? = null,

    @SerializedName("insurances")
    val insurances: InsurancesDto? = null,

    @SerializedName("isMapEnabled")
    val isMapEnabled: Boolean? = null,

    @SerializedName("features")
    val features: FeaturesDto? = null,

    @SerializedName("b2bRegisterButton")
    val b2bRegisterButton: B2bRegisterButtonDto? = null,

    @SerializedName("additional")
    val additional: String? = null
) {
    // Email address paired with its verification status string, read from the nested "email"
    // object.
    data class EmailDto(
        @SerializedName("email")
        var email: String? = null,

        @SerializedName("status")
        var status: String? = null
    ) {

        /**
         * The comparison ignores case, so "Confirmed" gives true, and a null status yields false.
         */
        fun isConfirmed() = status.equals("confirmed", ignoreCase = true)

        /**
         * The empty companion lets extension functions be declared on EmailDto.Companion.
         */
        companion object
    }
}
