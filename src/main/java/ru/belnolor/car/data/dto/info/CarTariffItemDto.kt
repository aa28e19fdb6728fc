/*
 * Module variant carrying a list of tariff cards with shared styles and badges, filled by Gson
 * from its JSON keys. Its equals and hashCode look only at these three fields, not at anything
 * inherited from TypedModuleDto.
 */
package ru.belnolor.car.data.dto.info

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.UniversalRoundedBadgeDto

internal class CarTariffItemDto : TypedModuleDto() {

    companion object

    @SerializedName("items")
    val items: List<CarTariffDto>? = null

    @SerializedName("styles")
    val styles: StylesDto? = null

    @SerializedName("badges")
    val badges: List<UniversalRoundedBadgeDto>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarTariffItemDto) return false

        if (items != other.items) return false
        if (styles != other.styles) return false
        if (badges != other.badges) return false

        return true
    }

    /**
     * With all three fields null the result is 0.
     */
    override fun hashCode(): Int {
        var result = items.hashCode()
        result = 31 * result + styles.hashCode()
        result = 31 * result + badges.hashCode()
        return result
    }

    override fun toString(): String {
        return "CarTariffItemDto(items=$items, styles=$styles, badges=$badges)"
    }
}
