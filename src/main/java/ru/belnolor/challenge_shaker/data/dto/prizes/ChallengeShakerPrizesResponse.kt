/*
 * Describes a prizes response that Gson decodes: an optional header with title, subtitle and an
 * about block holding an icon and an action, a list of prize items, and a placeholder with an
 * image and a description. The outer response is a data class, so its equality covers header,
 * items and placeholder but not fields it inherits from BaseResponse. Comparing items relies on
 * the equals of PrizeItemDto, element by element. Each nested class writes its own equals,
 * hashCode and toString over its declared fields.
 */
package ru.belnolor.challenge_shaker.data.dto.prizes

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.network.entity.IconUrl

/**
 * All three properties are nullable, so a payload that lacks any of these keys still decodes, with
 * that property left null.
 */
data class ChallengeShakerPrizesResponse(
    @SerializedName("header")
    val header: PrizesHeaderDto?,
    @SerializedName("items")
    val items: List<PrizeItemDto>?,
    @SerializedName("placeholder")
    val placeholder: PrizesPlaceholder?,
) : BaseResponse() {

    class PrizesHeaderDto {
        @SerializedName("title")
        var title: String? = null
            private set

        @SerializedName("subtitle")
        var subtitle: String? = null
            private set

        @SerializedName("about")
        var about: AboutPrizesDto? = null
            private set

        class AboutPrizesDto {
            @SerializedName("iconUrl")
            var iconUrl: IconUrl? = null
                private set

            @SerializedName("action")
            var action: ActionDto? = null
                private set

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is AboutPrizesDto) return false

                if (iconUrl != other.iconUrl) return false
                if (action != other.action) return false

                return true
            }

            /**
             * Starts from action, then adds iconUrl; with both null the result is 31*0+0 = 0.
             */
            override fun hashCode(): Int {
                var result = action.hashCode()
                result = 31 * result + iconUrl.hashCode()
                return result
            }

            override fun toString(): String {
                return "AboutPrizesDto(action=$action, iconUrl=$iconUrl)"
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PrizesHeaderDto) return false

            if (title != other.title) return false
            if (subtitle != other.subtitle) return false
            if (about != other.about) return false

            return true
        }

        /**
         * Hashes about, subtitle and title, the reverse of the order in equals; the order changes
         * only the value, and consistency with equals holds because the same three fields feed
         * both. A null field adds 0 through Kotlin's nullable hashCode.
         */
        override fun hashCode(): Int {
            var result = about.hashCode()
            result = 31 * result + subtitle.hashCode()
            result = 31 * result + title.hashCode()
            return result
        }

        override fun toString(): String {
            return "PrizesHeaderDto(about=$about, subtitle=$subtitle, title=$title)"
        }
    }

    class PrizesPlaceholder {
        @SerializedName("imageUrl")
        var imageUrl: IconUrl? = null
            private set

        @SerializedName("description")
        var description: String? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PrizesPlaceholder) return false

            if (imageUrl != other.imageUrl) return false
            if (description != other.description) return false

            return true
        }

        /**
         * description goes first and imageUrl second, each null counting as 0; if description
         * hashes to d and imageUrl is null, the result is 31*d.
         */
        override fun hashCode(): Int {
            var result = description.hashCode()
            result = 31 * result + imageUrl.hashCode()
            return result
        }

        override fun toString(): String {
            return "PrizesPlaceholder(description=$description, imageUrl=$imageUrl)"
        }
    }

    /**
     * One prize entry; status stays a raw string, so no set of allowed values is checked here.
     */
    class PrizeItemDto {
        @SerializedName("id")
        var id: String? = null
            private set

        @SerializedName("imageUrl")
        var imageUrl: IconUrl? = null
            private set

        @SerializedName("title")
        var title: String? = null
            private set

        @SerializedName("subtitle")
        var subtitle: String? = null
            private set

        @SerializedName("description")
        var description: String? = null
            private set

        @SerializedName("status")
        var status: String? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PrizeItemDto) return false

            if (id != other.id) return false
            if (imageUrl != other.imageUrl) return false
            if (title != other.title) return false
            if (subtitle != other.subtitle) return false
            if (description != other.description) return false
            if (status != other.status) return false

            return true
        }

        /**
         * The six fields are folded in alphabetical order rather than declaration order, using the
         * multiplier 31; equals checks the same six fields, so equal items still hash alike.
         */
        override fun hashCode(): Int {
            var result = description.hashCode()
            result = 31 * result + id.hashCode()
            result = 31 * result + imageUrl.hashCode()
            result = 31 * result + status.hashCode()
            result = 31 * result + subtitle.hashCode()
            result = 31 * result + title.hashCode()
            return result
        }

        override fun toString(): String {
            return "PrizeItemDto(description=$description, id=$id, imageUrl=$imageUrl, " +
                    "status=$status, subtitle=$subtitle, title=$title)"
        }
    }
}
