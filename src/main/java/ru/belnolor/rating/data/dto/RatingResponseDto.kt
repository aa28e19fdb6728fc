/*
 * Gson maps a rating-screen JSON response into RatingResponseDto, reading the "ratingOverview"
 * object into Overview and "payload" into Payload. Each nested class holds only serialized fields,
 * declared with null defaults or as lateinit, that Gson fills by field name. Each class also
 * overrides equals, hashCode and toString over its own declared fields. Equality is therefore
 * structural down the tree, so two responses compare equal when every nested field matches.
 */
package ru.belnolor.rating.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.HeaderDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.rating.RatingGoalDto
import ru.belnolor.common.data.dto.rating.RatingTopicDto
import ru.belnolor.common.data.dto.response.BaseResponse

/**
 * The protected no-argument constructor is the one Gson can call reflectively, after which it
 * writes the fields directly. The fixed arguments passed to BaseResponse mean none of the base
 * state comes from this constructor.
 */
public class RatingResponseDto protected constructor() : BaseResponse(false, null, null, null) {
    /**
     * The JSON key differs from the property name, so renaming the property is safe but changing
     * the annotation value breaks parsing.
     */
    @SerializedName("ratingOverview")
    public val overview: Overview? = null

    @SerializedName("payload")
    public val payload: Payload? = null

    /**
     * Every field defaults to null, so a missing JSON key leaves it null rather than failing the
     * parse.
     */
    public class Overview {
        @SerializedName("status")
        public val status: String? = null

        @SerializedName("description")
        public val description: String? = null

        @SerializedName("info")
        public val info: Topics? = null

        @SerializedName("progressItems")
        public val progress: List<ProgressItem>? = null

        @SerializedName("rating")
        public val rating: Rating? = null

        @SerializedName("statistics")
        public val statistics: Topics? = null

        @SerializedName("achievements")
        public val achievements: Achievements? = null

        @SerializedName("goals")
        public val goals: Goals? = null

        /**
         * Compares all eight fields in declaration order and returns false at the first mismatch.
         * Nested values use their own equals overrides, and lists compare element by element.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Overview) return false

            if (status != other.status) return false
            if (description != other.description) return false
            if (info != other.info) return false
            if (progress != other.progress) return false
            if (rating != other.rating) return false
            if (statistics != other.statistics) return false
            if (achievements != other.achievements) return false
            if (goals != other.goals) return false

            return true
        }

        /**
         * Folds each field's hash with the usual 31 multiplier, using 0 for null. It stays
         * consistent with equals because it reads the same fields.
         */
        override fun hashCode(): Int {
            var result = status?.hashCode() ?: 0
            result = 31 * result + (description?.hashCode() ?: 0)
            result = 31 * result + (info?.hashCode() ?: 0)
            result = 31 * result + (progress?.hashCode() ?: 0)
            result = 31 * result + (rating?.hashCode() ?: 0)
            result = 31 * result + (statistics?.hashCode() ?: 0)
            result = 31 * result + (achievements?.hashCode() ?: 0)
            result = 31 * result + (goals?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Overview(status=$status, description=$description, info=$info, progress=$progress," +
                " rating=$rating, statistics=$statistics, achievements=$achievements, goals=$goals)"
        }

        /**
         * Both info and statistics are read into this shape, a title plus a list of topic items.
         */
        public class Topics {
            @SerializedName("title")
            public val title: String? = null

            @SerializedName("items")
            public val items: List<RatingTopicDto>? = null

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Topics) return false

                if (title != other.title) return false
                if (items != other.items) return false

                return true
            }

            override fun hashCode(): Int {
                var result = title?.hashCode() ?: 0
                result = 31 * result + (items?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "Topics(title=$title, items=$items)"
            }
        }

        /**
         * Unlike the other nested classes, items here has no null default.
         */
        public class Goals {
            @SerializedName("placeholder")
            public val placeholder: RatingPlaceholderDto? = null

            /**
             * The lateinit property has no initial value, so the JSON must contain "items". If it
             * is absent, reading items, including from equals, hashCode or toString, throws
             * UninitializedPropertyAccessException. The private setter leaves writing to
             * reflection, so other code cannot change the list.
             */
            @SerializedName("items")
            public lateinit var items: List<RatingGoalDto>
                private set

            /**
             * Reads items directly, so calling it on an instance parsed without "items" throws
             * instead of returning false.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Goals) return false

                if (placeholder != other.placeholder) return false
                if (items != other.items) return false

                return true
            }

            /**
             * items is hashed without a null fallback because its type is non-null; placeholder
             * still falls back to 0.
             */
            override fun hashCode(): Int {
                var result = placeholder?.hashCode() ?: 0
                result = 31 * result + items.hashCode()
                return result
            }

            override fun toString(): String {
                return "Goals(placeholder=$placeholder, items=$items)"
            }
        }

        /**
         * Has the same structure and the same lateinit precondition on items as Goals, but holds
         * achievement items.
         */
        public class Achievements {
            @SerializedName("placeholder")
            public val placeholder: RatingPlaceholderDto? = null

            /**
             * The "items" key must be present in the JSON, otherwise equals, hashCode and toString
             * throw when they read this property.
             */
            @SerializedName("items")
            public lateinit var items: List<RatingAchievementDto>
                private set

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Achievements) return false

                if (placeholder != other.placeholder) return false
                if (items != other.items) return false

                return true
            }

            override fun hashCode(): Int {
                var result = placeholder?.hashCode() ?: 0
                result = 31 * result + items.hashCode()
                return result
            }

            override fun toString(): String {
                return "Achievements(placeholder=$placeholder, items=$items)"
            }
        }

        /**
         * current is a Float while the bounds are Ints, so a fractional score can sit between
         * whole-number limits.
         */
        public class Rating {
            /**
             * This field is private, so nothing outside the class can read it. It still takes part
             * in equals, hashCode and toString.
             */
            @SerializedName("minimum")
            private val minimum: Int? = null

            @SerializedName("maximum")
            public val maximum: Int? = null

            @SerializedName("current")
            public val current: Float? = null

            @SerializedName("lastUpdatedText")
            public val lastUpdatedText: String? = null

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Rating) return false

                if (minimum != other.minimum) return false
                if (maximum != other.maximum) return false
                if (current != other.current) return false
                if (lastUpdatedText != other.lastUpdatedText) return false

                return true
            }

            /**
             * An Int's hash is its own value, so the nullable Ints are folded in directly with 0
             * for null. For example, minimum 1, maximum 5 and the rest null gives 1, then
             * 31·1+5=36, then 36·31=1116, then 1116·31=34596.
             */
            override fun hashCode(): Int {
                var result = minimum ?: 0
                result = 31 * result + (maximum ?: 0)
                result = 31 * result + (current?.hashCode() ?: 0)
                result = 31 * result + (lastUpdatedText?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "Rating(minimum=$minimum, maximum=$maximum, current=$current, " +
                    "lastUpdatedText=$lastUpdatedText)"
            }
        }

        /**
         * Pairs display texts with raw numeric values. Nothing here ties the texts to the numbers.
         */
        public class ProgressItem {
            @SerializedName("title")
            public val title: String? = null

            @SerializedName("currentProgressText")
            public val currentProgressText: String? = null

            @SerializedName("totalProgressText")
            public val totalProgressText: String? = null

            /**
             * This field is private like Rating.minimum, yet it is compared and hashed with the
             * public fields.
             */
            @SerializedName("minimumValue")
            private val minimumValue: Int? = null

            @SerializedName("maximumValue")
            public val maximumValue: Int? = null

            @SerializedName("currentValue")
            public val currentValue: Int? = null

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ProgressItem) return false

                if (title != other.title) return false
                if (currentProgressText != other.currentProgressText) return false
                if (totalProgressText != other.totalProgressText) return false
                if (minimumValue != other.minimumValue) return false
                if (maximumValue != other.maximumValue) return false
                if (currentValue != other.currentValue) return false

                return true
            }

            /**
             * Calls hashCode on the boxed Ints, which gives the same result as folding in their
             * values, as Rating does.
             */
            override fun hashCode(): Int {
                var result = title?.hashCode() ?: 0
                result = 31 * result + (currentProgressText?.hashCode() ?: 0)
                result = 31 * result + (totalProgressText?.hashCode() ?: 0)
                result = 31 * result + (minimumValue?.hashCode() ?: 0)
                result = 31 * result + (maximumValue?.hashCode() ?: 0)
                result = 31 * result + (currentValue?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "ProgressItem(title=$title, currentProgressText=$currentProgressText, " +
                    "totalProgressText=$totalProgressText, minimumValue=$minimumValue, " +
                    "maximumValue=$maximumValue, currentValue=$currentValue)"
            }
        }

        /**
         * The empty companion object gives other code a place to declare extension members on
         * Overview.Companion.
         */
        companion object
    }

    /**
     * Holds the screen content: an optional header, typed modules and buttons. Each may be null
     * when its key is absent.
     */
    public class Payload {
        @SerializedName("placeholder")
        public val placeholder: String? = null

        @SerializedName("header")
        public val header: HeaderDto? = null

        @SerializedName("modules")
        public val modules: List<TypedModuleDto>? = null

        @SerializedName("buttons")
        public val buttons: List<ButtonItemDto>? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Payload) return false

            if (placeholder != other.placeholder) return false
            if (header != other.header) return false
            if (modules != other.modules) return false
            if (buttons != other.buttons) return false

            return true
        }

        override fun hashCode(): Int {
            var result = placeholder?.hashCode() ?: 0
            result = 31 * result + (header?.hashCode() ?: 0)
            result = 31 * result + (modules?.hashCode() ?: 0)
            result = 31 * result + (buttons?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Payload(placeholder=$placeholder, header=$header, modules=$modules, " +
                "buttons=$buttons)"
        }
    }

    /**
     * Compares only overview and payload. Any state held by BaseResponse is not part of equality
     * here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RatingResponseDto) return false

        if (overview != other.overview) return false
        if (payload != other.payload) return false

        return true
    }

    /**
     * Matches equals by hashing only overview and payload, each falling back to 0 when null.
     */
    override fun hashCode(): Int {
        var result = overview?.hashCode() ?: 0
        result = 31 * result + (payload?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RatingResponseDto(overview=$overview, payload=$payload)"
    }
}
