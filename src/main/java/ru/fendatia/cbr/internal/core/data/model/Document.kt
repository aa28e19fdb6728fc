package ru.fendatia.cbr.internal.core.data.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * A data class representing a document.
 *
 * This class contains the following properties:
 * [type] The type of document.
 * [result] The result object of the document.
 * [isApproved] Whether the document is approved.
 * [isRejected] Whether the document is rejected.
 * [isReviewing] Whether the document is being reviewed.
 * [isSubmitted] Whether the document has been submitted.
 * [country] The country associated with the document.
 * [review] The review associated with the document.
 */
@Keep
@Parcelize
data class Document(
    val type: DocumentType,
    val result: Result?,
) : Parcelable {
    val isApproved: Boolean
        get() {
            // Per-image results take precedence over the overall review when present.
            val results = result?.imageResult

            if (results != null) {
                // All per-image answers must be Green; an empty map counts as approved, since
                // all() on no elements is true.
                return results.values.all { it.answer == ReviewAnswerType.Green }
            }

            val review = result?.review ?: return false
            return review.answer == ReviewAnswerType.Green
        }

    val isRejected: Boolean
        get() {
            val results = result?.imageResult

            if (results != null) {
                // A single Red image rejects the whole document; an empty map is never rejected.
                return results.values.any { it.answer == ReviewAnswerType.Red }
            }

            val review = result?.review ?: return false
            return review.answer == ReviewAnswerType.Red
        }

    /**
     * Pending means some image has no answer yet; without per-image results this is always false.
     */
    val isReviewing: Boolean
        get() = result?.imageResult?.values?.any { it.answer == null } ?: false

    val isSubmitted: Boolean
        get() = result?.review != null

    val country: String?
        get() = result?.country

    val review: Result.Review?
        get() {
            // An overall review that already has an answer wins; otherwise the first answered
            // image review is returned.
            if (result?.review?.answer != null) return result?.review

            val results = result?.imageResult

            return results?.values?.firstOrNull { it.answer != null }
        }

    /**
     * A data class representing the result of a document.
     *
     * This class contains the following properties:
     * [review] The review associated with the document.
     * [country] The country associated with the document.
     * [identity] The identity associated with the document.
     * [imageIds] The image IDs associated with the document.
     * [imageResult] The image result associated with the document.
     */
    @Parcelize
    data class Result(
        val review: Review?,
        val country: String?,
        val identity: String?,
        val imageIds : List<Int>?,
        val imageResult : Map<Int, Review>?
    ) : Parcelable {
        /**
         * A data class representing the review of a document.
         *
         * This class contains the following properties:
         * [answer] The answer of the review.
         * [clientComment] The client comment of the review.
         * [moderationComment] The moderation comment of the review.
         * [rejectLabels] The reject labels of the review.
         */
        @Parcelize
        data class Review(
            val answer: ReviewAnswerType?,
            val moderationComment: String?,
            val clientComment: String?,
            val rejectLabels: List<String>?
        ) : Parcelable
    }
}
