/*
 * Applicant holds a verification applicant's profile, required document sets and review outcome as
 * a Parcelable, so Android components can pass it in a Bundle or Intent. The derived properties
 * read the nested review result to classify the outcome, and the lookup methods find the document
 * set for a given DocumentType. Because review is a var, these properties reflect whichever Review
 * was last assigned.
 */
package com.ixrevan.sns.core.data.model

import android.os.Parcelable
import com.ixrevan.sns.core.data.source.applicant.remote.Questionnaire
import kotlinx.parcelize.Parcelize

@Parcelize
public data class Applicant(
    public val id: String,
    val type: String?,
    val clientId: String?,
    val createdAt: String?,
    val inspectionId: String?,
    val requiredIdDocs: RequiredIdDocs,
    val externalUserId: String?,
    val agreement: Agreement?,
    var review: Review,
    val env: String?,
    val info: Info?,
    val lang: String?,
    val metadata: List<MetaValue>?,
    val email: String?,
    val phone: String?,
    val questionnaires: List<Questionnaire>?
) : Parcelable {

    /**
     * Null when info is null or when info carries no country.
     */
    val country: String?
        get() {
            return info?.country
        }

    /**
     * Takes the first doc set whose type matches, so any later duplicates are ignored. Returns
     * null when no doc set matches.
     */
    fun getDocSet(type: DocumentType): RequiredIdDocs.DocSetsItem? {
        return requiredIdDocs.docSets.firstOrNull { it.idDocSetType == type }
    }

    /**
     * Wraps each raw type string of the matching doc set in IdentityType. A missing doc set yields
     * an empty list rather than null.
     */
    fun getIdentityTypes(type: DocumentType): List<IdentityType> {
        val docSet = getDocSet(type)
        return docSet?.types?.map { s ->
            IdentityType(s)
        }.orEmpty()
    }

    val reviewStatus: ReviewStatusType
        get() {
            return review.status
        }

    val isGreen: Boolean
        get() {
            // Checks only the answer, not the status, so a Green result counts even before the
            // review is Completed. A null result gives false.
            return review.result?.reviewAnswer == ReviewAnswerType.Green
        }

    /**
     * Requires a Red answer on a Completed review, and then counts both Final and External reject
     * types. A Red answer with Retry, or a review that isn't Completed, returns false.
     */
    val isFinallyRejected: Boolean
        get() {
            if (review.result?.reviewAnswer == ReviewAnswerType.Red && review.status == ReviewStatusType.Completed) {
                return review.result?.reviewRejectType == ReviewRejectType.Final || review.result?.reviewRejectType == ReviewRejectType.External
            }
            return false
        }

    /**
     * Uses the same Red-and-Completed gate as isFinallyRejected. Since Retry is neither Final nor
     * External, the two properties are never true together.
     */
    val isRetryRequired: Boolean
        get() {
            if (review.result?.reviewAnswer == ReviewAnswerType.Red && review.status == ReviewStatusType.Completed) {
                return review.result?.reviewRejectType == ReviewRejectType.Retry
            }
            return false
        }

    @Parcelize
    data class RequiredIdDocs(
        val docSets: List<DocSetsItem>,
        val includedCountries: Set<String>?,
        val excludedCountries: Set<String>?
    ) : Parcelable {
        @Parcelize
        data class DocSetsItem(
            val idDocSetType: DocumentType,
            val types: List<String>,
            val sides: List<IdentitySide>,
            val videoRequired: String?,
            val fields: List<ApplicantDataField.Field>?,
            val customField: List<ApplicantDataField.CustomField>?,
            val questionnaireId: String?,
            val questionnaireDefId: String?,
        ) : Parcelable {

            // Video is required only for document types that support it and when one of the "required" values is set.
            val isVideoRequired: Boolean
                get() {
                    if (idDocSetType.supportsVideo()) {
                        val videoRequired = videoRequired
                        // Either of the two accepted values counts. A null videoRequired, or any
                        // other string, gives false.
                        return videoRequired == VideoRequiredType.requiredValue() || videoRequired == VideoRequiredType.alternateRequiredValue()
                    }
                    return false
                }
        }
    }

    @Parcelize
    data class Review(
        val notificationFailureCnt: Int?,
        val status: ReviewStatusType,
        val priority: Int?,
        val createDate: String?,
        val result: Result?,
        val elapsedSinceQueuedMs: Long?,
        val elapsedSincePendingMs: Long?
    ) : Parcelable {
        @Parcelize
        data class Result(
            val moderationComment: String?,
            val clientComment: String?,
            val reviewAnswer: ReviewAnswerType,
            val rejectLabels: List<String>,
            val reviewRejectType: ReviewRejectType
        ) : Parcelable
    }

    @Parcelize
    data class Info(
        val country: String?,
        val firstName: String?,
        val lastName: String?,
        val middleName: String?,
        val legalName: String?,
        val gender: String?,
        val dob: String?,
        val placeOfBirth: String?,
        val countryOfBirth: String?,
        val stateOfBirth: String?,
        val nationality: String?,
        val addresses: List<Map<String, String>>?
    ) : Parcelable

    /**
     * Because metadata is a List, it can hold several entries with the same key.
     */
    @Parcelize
    data class MetaValue(
        val key: String,
        val value: String
    ) : Parcelable
}
