/*
 * Holds per-user app settings nested under the "settings" key of the user payload, deserialized by
 * Gson through the annotation names.
 */
package ru.belnolor.settings.data.dto.user

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.CostDto

/**
 * Every property is nullable and defaults to null, so an absent flag stays null rather than false
 * and readers must choose a fallback; supportContacts may be null as well as empty.
 */
data class UserSettingsDto(
    @SerializedName("support_phone")
    val supportPhone: String? = null,

    @SerializedName("is_need_to_sign_contract")
    val isNeedToSignContract: Boolean? = null,

    @SerializedName("radar_autobooking_available")
    val isRadarAutobookingAvailable: Boolean? = null,

    @SerializedName("is_need_show_fix_auto_hold")
    val isNeedShowAutoFixHold: Boolean? = null,

    @SerializedName("costOfHold")
    val costOfHold: CostDto? = null,

    @SerializedName("isRatingEnabled")
    val isRatingEnabled: Boolean? = null,

    @SerializedName("supportContacts")
    val supportContacts: List<SupportContactDto>? = null,

    @SerializedName("auto_choose_car")
    val autoChooseCar: Boolean? = null,

    @SerializedName("expiringDocumentsCount")
    val expiringDocumentsCount: Int? = null,

    @SerializedName("update_url")
    val updateUrl: String? = null,
)
