/*
 * Holds one badge module read from JSON by Gson, with every field optional: title, icon, arrow and
 * background colors, action and analytics events. The private setters leave callers in Kotlin
 * read-only, while Gson fills the backing fields by reflection. equals, hashCode and toString all
 * cover the same six fields, so two instances parsed from the same payload compare equal and hash
 * alike.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.delikit_optimized.components.icon.IconDto

class OldBadgeItemDto: TypedModuleDto() {
    @SerializedName("title")
    var title: String? = null
        private set

    @SerializedName("icon")
    var icon: IconDto? = null
        private set

    @SerializedName("arrowColor")
    var arrowColor: String? = null
        private set

    @SerializedName("backgroundColor")
    var backgroundColor: String? = null
        private set

    @SerializedName("action")
    var action: ActionDto? = null
        private set

    /**
     * The Kotlin name differs from the JSON key "analyticsEventsWithParameters". Renaming the
     * property is harmless, but changing the annotation string stops Gson reading the key.
     */
    @SerializedName("analyticsEventsWithParameters")
    var analyticsEventsWithParams: List<AnalyticsEventsWithParamsDto>? = null
        private set

    /**
     * Only the six fields declared here are compared; state held by TypedModuleDto takes no part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OldBadgeItemDto) return false

        if (title != other.title) return false
        if (icon != other.icon) return false
        if (arrowColor != other.arrowColor) return false
        if (backgroundColor != other.backgroundColor) return false
        if (action != other.action) return false
        if (analyticsEventsWithParams != other.analyticsEventsWithParams) return false

        return true
    }

    /**
     * Uses the same fields as equals, each multiplied in with 31 and a null counting as 0, so
     * equal objects always hash alike.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (arrowColor?.hashCode() ?: 0)
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + (analyticsEventsWithParams?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OldBadgeItemDto(" +
            "title=$title, " +
            "icon=$icon, " +
            "arrowColor=$arrowColor, " +
            "backgroundColor=$backgroundColor, " +
            "action=$action, " +
            "analyticsEventsWithParams=$analyticsEventsWithParams)"
    }


    companion object
}
