/*
 * Describes one tariff card as Gson reads it from JSON: each annotated field is filled from the
 * key named in its @SerializedName, and keys missing from the payload leave the field null. Nested
 * pieces such as styles, badges, hint, addresses and the title icon are parsed into their own
 * types, while confirmationData stays a raw JSON tree. equals, hashCode and toString all walk the
 * same fifteen fields in the same order, so a field added or removed must be changed in all three.
 */
package ru.belnolor.car.data.dto.info

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import ru.belnolor.address.data.dto.AddressDto
import ru.belnolor.address.data.dto.EmptyFavoriteAddressDto
import ru.belnolor.car.domain.entity.icon.TitleIconPosition
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.common.data.dto.HintDto
import ru.belnolor.common.data.dto.UniversalRoundedBadgeDto
import ru.belnolor.network.entity.IconUrl

/**
 * Only the implicit no-argument constructor exists; Gson calls it and then writes the val fields
 * reflectively, so their values come from Gson, not from Kotlin code.
 */
class CarTariffDto {

    /**
     * Kept as the raw string; nothing here maps it to fixed values, so unknown actions are stored
     * as given.
     */
    @SerializedName("action")
    val action: String? = null

    object Action

    @SerializedName("tariffId")
    val tariffId: String? = null

    @SerializedName("styles")
    val styles: StylesDto? = null

    @SerializedName("title")
    val title: String? = null

    @SerializedName("titleIcon")
    val titleIcon: TitleIcon? = null

    /**
     * The property name differs from its JSON key: this single badge is read from "badge", apart
     * from the "badges" list further down.
     */
    @SerializedName("badge")
    val titleBadge: UniversalRoundedBadgeDto? = null

    @SerializedName("subtitle")
    val subtitle: String? = null

    @SerializedName("hint")
    val hint: HintDto? = null

    @SerializedName("badges")
    val badges: List<UniversalRoundedBadgeDto>? = null

    @SerializedName("additionalTitle")
    val additionalTitle: String? = null

    @SerializedName("additionalSubtitle")
    val additionalSubtitle: String? = null

    @SerializedName("favoriteAddress")
    val favoriteAddress: AddressDto? = null

    @SerializedName("emptyFavoriteAddress")
    val emptyFavoriteAddress: EmptyFavoriteAddressDto? = null

    /**
     * Left as an unparsed Gson JsonElement so later code decides its shape; comparison and hashing
     * use JsonElement's own equals and hashCode.
     */
    @SerializedName("confirmationData")
    val confirmationData: JsonElement? = null

    @SerializedName("analyticsEventsWithParameters")
    val analyticsEventsWithParameters: List<AnalyticsEventsWithParamsDto>? = null

    class TitleIcon {

        @SerializedName("iconUrl")
        val iconUrl: IconUrl? = null

        @SerializedName("iconPosition")
        val iconPosition: TitleIconPosition? = null

        /**
         * Compares both parts with ==, where null equals null but null against a set value makes
         * the icons unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TitleIcon) return false

            if (iconUrl != other.iconUrl) return false
            if (iconPosition != other.iconPosition) return false

            return true
        }

        /**
         * Null parts hash to 0 through Kotlin's nullable hashCode extension; for example, with
         * iconUrl null and iconPosition set, the result is just iconPosition's hash, since 31 * 0
         * adds nothing.
         */
        override fun hashCode(): Int {
            var result = iconUrl.hashCode()
            result = 31 * result + iconPosition.hashCode()
            return result
        }

        override fun toString(): String {
            return "TitleIcon(iconUrl=$iconUrl, iconPosition=$iconPosition)"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarTariffDto) return false

        if (action != other.action) return false
        if (tariffId != other.tariffId) return false
        if (styles != other.styles) return false
        if (title != other.title) return false
        if (titleIcon != other.titleIcon) return false
        if (titleBadge != other.titleBadge) return false
        if (subtitle != other.subtitle) return false
        if (hint != other.hint) return false
        if (badges != other.badges) return false
        if (additionalTitle != other.additionalTitle) return false
        if (additionalSubtitle != other.additionalSubtitle) return false
        if (favoriteAddress != other.favoriteAddress) return false
        if (emptyFavoriteAddress != other.emptyFavoriteAddress) return false
        if (confirmationData != other.confirmationData) return false
        if (analyticsEventsWithParameters != other.analyticsEventsWithParameters) return false

        return true
    }

    /**
     * Folds the fields in declaration order with multiplier 31, using the same fields as equals so
     * equal cards hash alike; a card with every field null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = action.hashCode()
        result = 31 * result + tariffId.hashCode()
        result = 31 * result + styles.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + titleIcon.hashCode()
        result = 31 * result + titleBadge.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + hint.hashCode()
        result = 31 * result + badges.hashCode()
        result = 31 * result + additionalTitle.hashCode()
        result = 31 * result + additionalSubtitle.hashCode()
        result = 31 * result + favoriteAddress.hashCode()
        result = 31 * result + emptyFavoriteAddress.hashCode()
        result = 31 * result + confirmationData.hashCode()
        result = 31 * result + analyticsEventsWithParameters.hashCode()
        return result
    }

    /**
     * Renders every field in declaration order, nested values through their own toString and null
     * fields as "null".
     */
    override fun toString(): String {
        return "CarTariffDto(action=$action, tariffId=$tariffId, styles=$styles, title=$title, " +
                "titleIcon=$titleIcon, titleBadge=$titleBadge, subtitle=$subtitle, hint=$hint, " +
                "badges=$badges, additionalTitle=$additionalTitle, " +
                "additionalSubtitle=$additionalSubtitle, favoriteAddress=$favoriteAddress, " +
                "emptyFavoriteAddress=$emptyFavoriteAddress, " +
                "confirmationData=$confirmationData, " +
                "analyticsEventsWithParameters=$analyticsEventsWithParameters)"
    }
}
