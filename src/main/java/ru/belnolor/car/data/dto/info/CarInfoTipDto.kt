/*
 * Holds one car-info tip that Gson fills from the matching JSON keys. Outside the class its fields
 * are read-only. equals and hashCode compare the same nine fields, so two tips parsed from
 * identical JSON are equal and hash alike.
 */
package ru.belnolor.car.data.dto.info

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.common.data.dto.BackgroundDto
import ru.belnolor.network.entity.IconUrl

class CarInfoTipDto {
    /**
     * The setters are private, but Gson still fills these properties by writing the backing fields
     * through reflection.
     */
    @SerializedName("priority") var priority: Int? = null
        private set

    @SerializedName("title") var title: String? = null
        private set

    @SerializedName("iconUrl") var iconUrl: IconUrl? = null
        private set

    @SerializedName("arrowColor") var arrowColor: String? = null
        private set

    @SerializedName("background") var background: BackgroundDto? = null
        private set

    @SerializedName("action") var action: ActionDto? = null
        private set

    @SerializedName("type") var type: String? = null
        private set

    @SerializedName("iconWidth") var iconWidth: Int? = null
        private set

    @SerializedName("analyticsEventsWithParameters")
    var analyticsEventsWithParameters: List<@JvmSuppressWildcards AnalyticsEventsWithParamsDto>? =
        null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so this type check matches exactly this class. The list field at the
        // end compares element by element.
        if (other !is CarInfoTipDto) return false

        if (priority != other.priority) return false
        if (title != other.title) return false
        if (iconUrl != other.iconUrl) return false
        if (arrowColor != other.arrowColor) return false
        if (background != other.background) return false
        if (action != other.action) return false
        if (type != other.type) return false
        if (iconWidth != other.iconWidth) return false
        if (analyticsEventsWithParameters != other.analyticsEventsWithParameters) return false

        return true
    }

    /**
     * Kotlin's nullable hashCode gives 0 for null, so a tip with all nine fields null hashes to 0.
     * Each step multiplies by 31, and large values wrap around Int without error.
     */
    override fun hashCode(): Int {
        var result = priority.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + iconUrl.hashCode()
        result = 31 * result + arrowColor.hashCode()
        result = 31 * result + background.hashCode()
        result = 31 * result + action.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + iconWidth.hashCode()
        result = 31 * result + analyticsEventsWithParameters.hashCode()
        return result
    }

    /**
     * Prints every field, including nested DTOs through their own toString.
     */
    override fun toString(): String =
        "CarInfoTipDto(priority=$priority, title=$title, iconUrl=$iconUrl, arrowColor=$arrowColor, " +
            "background=$background, action=$action, type=$type, iconWidth=$iconWidth, " +
            "analyticsEventsWithParameters=$analyticsEventsWithParameters)"
}
