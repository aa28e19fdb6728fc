/*
 * Gson model of a tariff option group, decoded as a TypedModuleDto subtype. Every field is
 * nullable, so a missing JSON key arrives as null rather than failing.
 */
package ru.belnolor.constructor.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.UniversalRoundedBadgeDto

data class ConstructorOptionGroupItemDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("updateTitle")
    val updateTitle: String?,
    @SerializedName("additionalTitle")
    val additionalTitle: String?,
    @SerializedName("options")
    val options: List<List<Option>>?,
) : TypedModuleDto() {

    /**
     * This empty companion object allows extension members to be declared on
     * ConstructorOptionGroupItemDto.Companion.
     */
    companion object

    /**
     * One option inside a group. Its update fields sit alongside title and subtitle, mirroring the
     * updateTitle field on the group.
     */
    data class Option(
        @SerializedName("id")
        val id: String?,
        @SerializedName("isSelected")
        val isSelected: Boolean?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("subtitle")
        val subtitle: String?,
        @SerializedName("updateTitle")
        val updateTitle: String?,
        @SerializedName("updateSubtitle")
        val updateSubtitle: String?,
        @SerializedName("badge")
        val badge: UniversalRoundedBadgeDto?,
    )
}
