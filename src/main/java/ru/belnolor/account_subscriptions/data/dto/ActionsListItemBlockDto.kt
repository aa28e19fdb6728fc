/*
 * Holds a list of action rows that Gson fills from a block tagged "actions"; each row carries a
 * title, an optional subtitle with an icon, arrow settings and an action. Every property is a
 * nullable var that stays null when its key is absent, so readers must null-check each level. Each
 * nested class compares and hashes by its own fields, so two parsed blocks with the same content
 * are equal and collections of them dedupe by value.
 */
package ru.belnolor.account_subscriptions.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.network.entity.IconUrl

@Deprecated("")
internal class ActionsListItemBlockDto : TypedModuleDto() {
    @SerializedName("items")
    var items: List<ActionListItemDto>? = null

    class ActionListItemDto {
        @SerializedName("title")
        var title: String? = null

        @SerializedName("subtitle")
        var subtitle: SubtitleDto? = null

        @SerializedName("arrow")
        var arrow: ArrowParamsDto? = null

        @SerializedName("action")
        var action: ActionDto? = null

        /**
         * Compares all four fields with null-aware !=, so two rows with every field null are
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionListItemDto) return false

            if (title != other.title) return false
            if (subtitle != other.subtitle) return false
            if (arrow != other.arrow) return false
            if (action != other.action) return false

            return true
        }

        override fun hashCode(): Int {
            // hashCode on a nullable receiver gives 0 for null, so a row with all fields null
            // hashes to ((0*31+0)*31+0)*31+0 = 0.
            var result = title.hashCode()
            result = 31 * result + subtitle.hashCode()
            result = 31 * result + arrow.hashCode()
            result = 31 * result + action.hashCode()
            return result
        }

        override fun toString(): String {
            // Null fields print as "null", as in ActionListItemDto(title=null, subtitle=null,
            // arrow=null, action=null).
            return "ActionListItemDto(" +
                "title=$title, " +
                "subtitle=$subtitle, " +
                "arrow=$arrow, " +
                "action=$action" +
                ")"
        }
    }

    class SubtitleDto {
        @SerializedName("icon")
        var icon: Icon? = null

        @SerializedName("text")
        var text: String? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SubtitleDto) return false

            if (icon != other.icon) return false
            if (text != other.text) return false

            return true
        }

        override fun hashCode(): Int {
            var result = icon.hashCode()
            result = 31 * result + text.hashCode()
            return result
        }

        override fun toString(): String {
            return "SubtitleDto(" +
                "icon=$icon, " +
                "text=$text" +
                ")"
        }

        class Icon {
            /**
             * Icon wraps the URL in its own object to mirror the nested JSON shape
             * {"icon":{"url":...}}.
             */
            @SerializedName("url")
            var url: IconUrl? = null

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Icon) return false

                if (url != other.url) return false

                return true
            }

            override fun hashCode(): Int {
                return url.hashCode()
            }

            override fun toString(): String {
                return "Icon(" +
                    "url=$url" +
                    ")"
            }
        }
    }

    class ArrowParamsDto {
        /**
         * Null, true and false are three distinct states here; hashCode gives 0 for null and 1231
         * or 1237 for true or false.
         */
        @SerializedName("isHidden")
        var isHidden: Boolean? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ArrowParamsDto) return false

            if (isHidden != other.isHidden) return false

            return true
        }

        override fun hashCode(): Int {
            return isHidden.hashCode()
        }

        override fun toString(): String {
            return "ArrowParamsDto(" +
                "isHidden=$isHidden" +
                ")"
        }
    }

    /**
     * Equality rests on items alone, and whatever TypedModuleDto holds is not compared; the lists
     * match element by element through ActionListItemDto.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionsListItemBlockDto) return false

        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        return items.hashCode()
    }

    override fun toString(): String {
        return "ActionsListItemBlockDto(" +
            "items=$items" +
            ")"
    }

    /**
     * The empty companion gives code a Companion target for extension functions.
     */
    companion object
}
