/*
 * Describes a rating goal card received from a server as JSON and decoded with
 * kotlinx.serialization. The root class holds the card's type, icon, texts and up to four optional
 * blocks. Two of those blocks are sealed interfaces decoded polymorphically: a discriminator key
 * in the JSON selects the concrete subclass, and each subclass's SerialName is the value that key
 * must carry. Enum entries likewise match lowercase camelCase JSON strings instead of their Kotlin
 * names.
 */
package ru.belnolor.core_entity.entity.sdui.action

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import ru.belnolor.core_entity.entity.common.Url

/**
 * iconUrl is Contextual, so the Json instance needs a serializer for Url registered in its
 * SerializersModule, or encoding and decoding throw. Under default Json settings, nullable fields
 * without defaults (iconUrl, subtitle, additionalDescription) must still appear in the JSON, even
 * if only as null.
 */
@Serializable
class ActionRatingGoalDetails(
    val type: Type,
    @Contextual
    val iconUrl: Url?,
    val title: String,
    val subtitle: String?,
    val additionalDescription: AdditionalDescription?,
    val progress: Progress? = null,
    val showMore: More? = null,
    val details: Details? = null,
) {
    /**
     * Decoding a string that has no matching SerialName fails under default Json settings.
     */
    @Suppress("EnumEntryName")
    enum class Type {
        @SerialName("businessClass")
        BUSINESS_CLASS,

        @SerialName("fairyTale")
        FAIRY_TALE,

        @SerialName("penalties")
        PENALTIES,

        @SerialName("rideMinutes")
        RIDE_MINUTES,

        @SerialName("drivingStyle")
        DRIVING_STYLE,

        @SerialName("investor")
        INVESTOR
    }

    /**
     * No JsonClassDiscriminator here, so the key comes from the Json configuration, which defaults
     * to "type". For example, {"type":"currentProgress","title":"…","description":"…"} decodes to
     * CurrentProgress.
     */
    @Serializable
    sealed interface AdditionalDescription {
        @Serializable
        @SerialName("discountRange")
        data class DiscountRange(
            val title: String,
            val discountFrom: String,
            val discountTo: String?,
        ) : AdditionalDescription

        @Serializable
        @SerialName("currentProgress")
        data class CurrentProgress(
            val title: String,
            val description: String,
        ) : AdditionalDescription
    }

    /**
     * The JSON keys are "minimum" and "maximum". Every bound and current value may be omitted and
     * then decodes as null.
     */
    @Serializable
    data class Progress(
        val type: Type,
        @SerialName("minimum")
        val min: Int? = null,
        @SerialName("maximum")
        val max: Int? = null,
        val current: Int? = null,
    ) {
        @Suppress("EnumEntryName")
        enum class Type {
            @SerialName("numeric")
            NUMERIC,

            @SerialName("checkbox")
            CHECKBOX,

            @SerialName("blocked")
            BLOCKED
        }
    }

    @Serializable
    data class More(
        val linkText: String,
        val content: String,
    )

    /**
     * Subclasses are chosen by a "detailsType" key rather than the Json-wide discriminator. For
     * example, {"detailsType":"text","text":"…"} decodes to Text.
     */
    @Serializable
    @JsonClassDiscriminator("detailsType")
    sealed interface Details {
        @Serializable
        @SerialName("text")
        data class Text(val text: String) : Details
        @Serializable
        @SerialName("list")
        data class ListRequirements(val requirements: List<Requirements>) : Details {
            /**
             * hintPoints may be omitted and then decodes as an empty list.
             */
            @Serializable
            data class Requirements(
                val isChecked: Boolean,
                val title: String,
                val currentText: String?,
                val hintPoints: List<String> = emptyList()
            )
        }

        @Serializable
        @SerialName("action")
        data class Action(
            val actionType: ActionType,
            val additionalStatistics: List<AdditionalStatistics>
        ) : Details {
            @Serializable
            data class ActionType(
                val leadsTo: LeadsTo,
                val text: String
            ) {
                /**
                 * Only "rating" and "penalties" are accepted as leadsTo values.
                 */
                @Suppress("EnumEntryName")
                enum class LeadsTo {
                    @SerialName("rating")
                    RATING,

                    @SerialName("penalties")
                    PENALTIES
                }
            }

            @Serializable
            data class AdditionalStatistics(
                val title: String,
                val description: String
            )
        }

        @Serializable
        @SerialName("progressBar")
        data class ProgressBar(
            val currentValue: Int,
            val currentPosition: Int,
            val items: List<Item>
        ) : Details {
            @Serializable
            data class Item(
                val result: String,
                val condition: String,
                val conditionValue: Int,
                val position: Int
            )
        }
    }
}
