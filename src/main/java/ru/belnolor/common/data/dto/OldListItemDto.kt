/*
 * Holds one list-row module parsed by Gson from JSON: titles, subtitles, icon URL, arrow color,
 * action, minimum height, analytics events and background. Each is optional and stays null when
 * its key is absent. Private setters make the fields read-only from Kotlin, while Gson still fills
 * them by writing the backing fields reflectively. All three value methods walk the same ten
 * fields in the same order, which keeps equals and hashCode in agreement.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

/**
 * The empty message still makes every Kotlin use of the class raise a deprecation warning.
 */
@Deprecated("")
class OldListItemDto() : TypedModuleDto() {

    @SerializedName("title")
    var title: String? = null
        private set

    /**
     * The property is subTitle, but the JSON key stays "subtitle"; only the annotation string
     * decides what Gson reads.
     */
    @SerializedName("subtitle")
    var subTitle: String? = null
        private set

    @SerializedName("iconUrl")
    var iconUrl: IconUrl? = null
        private set

    @SerializedName("additionalTitle")
    var additionalTitle: String? = null
        private set

    @SerializedName("additionalSubtitle")
    var additionalSubtitle: String? = null
        private set

    @SerializedName("arrowColor")
    var arrowColor: String? = null
        private set

    @SerializedName("action")
    var action: ActionDto? = null
        private set

    /**
     * A boxed Int, so a missing key stays null instead of becoming 0; equals compares it by value.
     */
    @SerializedName("minHeight")
    var minHeight: Int? = null
        private set

    @SerializedName("analyticsEventsWithParameters")
    var analyticsEventsWithParams: List<AnalyticsEventsWithParamsDto>? = null
        private set

    /**
     * The property is stored as backgroundDto, while the JSON key is "background".
     */
    @SerializedName("background")
    var backgroundDto: BackgroundDto? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so this type check cannot admit a subclass that carries extra state.
        if (other !is OldListItemDto) return false

        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (iconUrl != other.iconUrl) return false
        if (additionalTitle != other.additionalTitle) return false
        if (additionalSubtitle != other.additionalSubtitle) return false
        if (arrowColor != other.arrowColor) return false
        if (action != other.action) return false
        if (minHeight != other.minHeight) return false
        if (analyticsEventsWithParams != other.analyticsEventsWithParams) return false
        if (backgroundDto != other.backgroundDto) return false

        return true
    }

    /**
     * For example, if only title is set to "A" (hash 65), each later null field multiplies by 31
     * and adds 0, giving 65 × 31^9 with Int overflow wrapping around.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + (additionalTitle?.hashCode() ?: 0)
        result = 31 * result + (additionalSubtitle?.hashCode() ?: 0)
        result = 31 * result + (arrowColor?.hashCode() ?: 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + (minHeight?.hashCode() ?: 0)
        result = 31 * result + (analyticsEventsWithParams?.hashCode() ?: 0)
        result = 31 * result + (backgroundDto?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OldListItemDto(" +
            "title=$title, " +
            "subTitle=$subTitle, " +
            "iconUrl=$iconUrl, " +
            "additionalTitle=$additionalTitle, " +
            "additionalSubtitle=$additionalSubtitle, " +
            "arrowColor=$arrowColor, " +
            "action=$action, " +
            "minHeight=$minHeight, " +
            "analyticsEventsWithParams=$analyticsEventsWithParams, " +
            "backgroundDto=$backgroundDto)"
    }


    /**
     * The empty companion object still lets extension functions be declared on it and called as
     * OldListItemDto.name().
     */
    companion object
}
