package ru.belnolor.rents_history.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.TextsDto
import ru.belnolor.common.data.dto.TypedModuleDto

/**
 * The "billing" block of a ride or payment: typed items, billing groups among them.
 */
data class RentsHistoryBillingDto(
    @SerializedName("items") val items: List<TypedModuleDto>? = null,
) : TypedModuleDto() {

    /**
     * A "group" item: an optional title over rows of start/middle/end texts.
     */
    data class BillingGroupDto(
        @SerializedName("title") val title: String? = null,
        @SerializedName("items") val items: List<BillingGroupItemDto>? = null,
    ) : TypedModuleDto()

    data class BillingGroupItemDto(
        @SerializedName("type") val type: String? = null,
        @SerializedName("texts") val texts: TextsDto? = null,
    )
}
