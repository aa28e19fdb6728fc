/*
 * Holds one badge entry that Gson fills from JSON. Its four nullable fields have private setters,
 * so other code can only read them. Equality, hashing and toString use just these four fields.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName

class BadgeItemDto : TypedModuleDto() {

    @SerializedName("title")
    var title: String? = null
        private set

    @SerializedName("arrowColor")
    var arrowColor: String? = null
        private set

    @SerializedName("action")
    var action: ActionDto? = null
        private set

    /**
     * The JSON key "analyticsEventsWithParameters" differs from the property name. Renaming the
     * property keeps the mapping, but changing the annotation value breaks it.
     */
    @SerializedName("analyticsEventsWithParameters")
    var analyticsEventsWithParams: List<AnalyticsEventsWithParamsDto>? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BadgeItemDto) return false

        if (title != other.title) return false
        if (arrowColor != other.arrowColor) return false
        if (action != other.action) return false
        if (analyticsEventsWithParams != other.analyticsEventsWithParams) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field counts as 0 and the fields are folded with 31, using the same fields as
        // equals, so equal badges always hash alike.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (arrowColor?.hashCode() ?: 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + (analyticsEventsWithParams?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BadgeItemDto(title=$title, arrowColor=$arrowColor, action=$action, analyticsEventsWithParams=$analyticsEventsWithParams)"
    }

    companion object
}
