/*
 * Maps an applicant's review status and its documents to an SDK state, or to null when none
 * applies.
 */
package ru.fendatia.cbr.internal.core.data.model

import ru.fendatia.cbr.core.data.model.CBRSDKState
import ru.fendatia.cbr.internal.core.common.AttributeResolver

internal fun ApplicantModel.resolveState(
    documents: List<Document>,
): CBRSDKState? {
    when(reviewStatus) {
        ReviewStatusType.Init -> {
            // With the review not started, the checks run in this order: no documents means
            // misconfigured, and no results means initial. A result without a review answer means
            // incomplete, some results still missing gives null, and otherwise the state is
            // pending.
            when {
                documents.isEmpty() -> return CBRSDKState.Failed.ApplicantMisconfigured
                documents.all { it.result == null } -> return CBRSDKState.Initial
                documents.any { it.result != null && it.result?.review?.answer == null } -> return CBRSDKState.Incomplete
                documents.any { it.result == null } -> return null
                else -> return CBRSDKState.Pending
            }
        }
        ReviewStatusType.Queued,
        ReviewStatusType.Pending,
        ReviewStatusType.Prechecked -> {
            when {
                // With a document order configured, any attribute from AttributeResolver that is
                // not yet submitted makes the state incomplete.
                config.hasDocumentOrder() -> {
                    val attributes = AttributeResolver.resolve(
                        documents = documents,
                        applicant = this,
                    )
                    return if (attributes.any { !it.isSubmitted() }) {
                        CBRSDKState.Incomplete
                    } else {
                        CBRSDKState.Pending
                    }
                }
                else -> return CBRSDKState.Pending
            }
        }
        // A completed review is checked for approved, then rejected, then declined; if none match,
        // the result is null.
        ReviewStatusType.Completed -> {
            return when {
                isApproved() -> CBRSDKState.Approved
                isRejected() -> CBRSDKState.FinallyRejected
                isDeclined() -> CBRSDKState.TemporarilyDeclined
                else -> null
            }
        }
        ReviewStatusType.Unknown -> return null
    }
}
