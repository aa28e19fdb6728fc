/*
 * Describes one review problem with its kind, display texts, icon references, numeric limits, link
 * targets and analytics payloads. Instances are Serializable, and the nested Type objects resolve
 * back to their singletons after deserialization, so comparisons of type still match. Equality,
 * hashing and text form are written out by hand and cover all sixteen constructor properties in
 * the same order.
 */
package ru.belnolor.review.domain.entity

import java.io.Serializable
import ru.belnolor.analytics_events_api.domain.entity.AnalyticsEventsWithParamsPayload

/**
 * Only id and type have no default. Every other field defaults to an empty string, 0, false or an
 * empty list, so a caller may omit any of them.
 */
class ReviewProblem(
    val id: String,
    val title: String = "",
    val type: Type,
    val subTitle: String = "",
    val iconLeft: String = "",
    val iconRight: String = "",
    val min: Int = 0,
    val max: Int = 0,
    val placeholder: String = "",
    val deeplink: String = "",
    val url: String = "",
    val isFromSuggestions: Boolean = false,
    val isRootProblemType: Boolean = false,
    val isRootSkipPhotoAllowed: Boolean = false,
    val analyticEvents: List<String> = emptyList(),
    val analyticsEventsWithParamsPayload: List<AnalyticsEventsWithParamsPayload> = emptyList(),
) : Serializable {

    /**
     * Each case is an object singleton without its own equals, so comparing two Type values checks
     * identity.
     */
    sealed class Type : Serializable {
        /**
         * readResolve hands back the existing singleton during Java deserialization. Without it, a
         * deserialized Comment would be a new instance and would be unequal to Type.Comment. The
         * same holds for the four cases below.
         */
        object Comment : Type() { private fun readResolve(): Any = Comment }
        object Photo : Type() { private fun readResolve(): Any = Photo }
        object Checkbox : Type() { private fun readResolve(): Any = Checkbox }
        object Deeplink : Type() { private fun readResolve(): Any = Deeplink }
        object Url : Type() { private fun readResolve(): Any = Url }
    }

    /**
     * Fields are compared one by one in declaration order, returning false at the first mismatch.
     * Lists compare element by element in order, so the same events in a different order make the
     * two problems unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReviewProblem) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (type != other.type) return false
        if (subTitle != other.subTitle) return false
        if (iconLeft != other.iconLeft) return false
        if (iconRight != other.iconRight) return false
        if (min != other.min) return false
        if (max != other.max) return false
        if (placeholder != other.placeholder) return false
        if (deeplink != other.deeplink) return false
        if (url != other.url) return false
        if (isFromSuggestions != other.isFromSuggestions) return false
        if (isRootProblemType != other.isRootProblemType) return false
        if (isRootSkipPhotoAllowed != other.isRootSkipPhotoAllowed) return false
        if (analyticEvents != other.analyticEvents) return false
        if (analyticsEventsWithParamsPayload != other.analyticsEventsWithParamsPayload) return false

        return true
    }

    /**
     * Folds the same fields that equals checks, so equal problems always hash equally. Overflow
     * simply wraps, which is harmless for a hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + subTitle.hashCode()
        result = 31 * result + iconLeft.hashCode()
        result = 31 * result + iconRight.hashCode()
        // Int fields add their raw value: with min 2 the running result becomes 31 * result + 2.
        result = 31 * result + min
        result = 31 * result + max
        result = 31 * result + placeholder.hashCode()
        result = 31 * result + deeplink.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + isFromSuggestions.hashCode()
        result = 31 * result + isRootProblemType.hashCode()
        result = 31 * result + isRootSkipPhotoAllowed.hashCode()
        result = 31 * result + analyticEvents.hashCode()
        result = 31 * result + analyticsEventsWithParamsPayload.hashCode()
        return result
    }

    /**
     * Lists print through their own toString, for example analyticEvents=[a, b]. Defaulted empty
     * strings show nothing after the "=".
     */
    override fun toString(): String {
        return "ReviewProblem(" +
            "id=$id, " +
            "title=$title, " +
            "type=$type, " +
            "subTitle=$subTitle, " +
            "iconLeft=$iconLeft, " +
            "iconRight=$iconRight, " +
            "min=$min, " +
            "max=$max, " +
            "placeholder=$placeholder, " +
            "deeplink=$deeplink, " +
            "url=$url, " +
            "isFromSuggestions=$isFromSuggestions, " +
            "isRootProblemType=$isRootProblemType, " +
            "isRootSkipPhotoAllowed=$isRootSkipPhotoAllowed, " +
            "analyticEvents=$analyticEvents, " +
            "analyticsEventsWithParamsPayload=$analyticsEventsWithParamsPayload" +
            ")"
    }
}
