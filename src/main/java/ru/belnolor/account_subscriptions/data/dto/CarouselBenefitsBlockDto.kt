/*
 * Models a benefits carousel block that Gson fills from JSON tagged "carousel": a header with a
 * title, subtitles and an image, a list of benefit groups that each hold their own benefits, and
 * an optional button. Every property is a nullable var that stays null when its key is missing.
 * The outer class and both nested classes compare, hash and print by value, so nested lists are
 * compared element by element down to each BenefitDto.
 */
package ru.belnolor.account_subscriptions.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.network.entity.IconUrl

@Deprecated("")
internal class CarouselBenefitsBlockDto : TypedModuleDto() {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("subtitle")
    var subtitle: String? = null

    @SerializedName("additionalSubtitle")
    var additionalSubtitle: String? = null

    @SerializedName("imageUrl")
    var imageUrl: IconUrl? = null

    @SerializedName("items")
    var items: List<BenefitListDto>? = null

    @SerializedName("button")
    var button: ButtonItemDto? = null

    class BenefitListDto {
        @SerializedName("title")
        var title: String? = null

        @SerializedName("iconUrl")
        var iconUrl: IconUrl? = null

        /**
         * This is the second nesting level: a group's items are single benefits, while the block's
         * items are groups.
         */
        @SerializedName("items")
        var items: List<BenefitDto>? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BenefitListDto) return false

            if (title != other.title) return false
            if (iconUrl != other.iconUrl) return false
            if (items != other.items) return false

            return true
        }

        override fun hashCode(): Int {
            // Null fields add 0, and an empty list hashes to 1, so a group with a null title, a
            // null iconUrl and an empty list hashes to (0*31+0)*31+1 = 1.
            var result = title.hashCode()
            result = 31 * result + iconUrl.hashCode()
            result = 31 * result + items.hashCode()
            return result
        }

        override fun toString(): String {
            return "BenefitListDto(" +
                "title=$title, " +
                "iconUrl=$iconUrl, " +
                "items=$items" +
                ")"
        }
    }

    class BenefitDto {
        /**
         * BenefitDto is the leaf level: a title and an icon with no further nesting.
         */
        @SerializedName("title")
        var title: String? = null

        @SerializedName("iconUrl")
        var iconUrl: IconUrl? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BenefitDto) return false

            if (title != other.title) return false
            if (iconUrl != other.iconUrl) return false

            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + iconUrl.hashCode()
            return result
        }

        override fun toString(): String {
            return "BenefitDto(" +
                "title=$title, " +
                "iconUrl=$iconUrl" +
                ")"
        }
    }

    /**
     * All four header fields, the group list and the button must match; TypedModuleDto's contents
     * are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarouselBenefitsBlockDto) return false

        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (additionalSubtitle != other.additionalSubtitle) return false
        if (imageUrl != other.imageUrl) return false
        if (items != other.items) return false
        if (button != other.button) return false

        return true
    }

    /**
     * Combines the six fields in declaration order, so swapping the title and subtitle values
     * usually changes the hash.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + additionalSubtitle.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + button.hashCode()
        return result
    }

    override fun toString(): String {
        return "CarouselBenefitsBlockDto(" +
            "title=$title, " +
            "subtitle=$subtitle, " +
            "additionalSubtitle=$additionalSubtitle, " +
            "imageUrl=$imageUrl, " +
            "items=$items, " +
            "button=$button" +
            ")"
    }

    /**
     * Empty companion that extension functions can attach to.
     */
    companion object
}
