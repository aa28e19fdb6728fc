/*
 * Internal model of an applicant's flow action: its type, creation time and external ID, the
 * document sets it requires with their video requirement, and a review whose fields may each be
 * null.
 */
package com.ixrevan.sns.core.data.model

internal data class Action(
    val id: String,
    val applicantId: String,
    val type: FlowActionType,
    val createdAt: String,
    val externalActionId: String,
    val docSets: List<DocSetsItem>,
    val review: Review
) {

    data class DocSetsItem(
        val idDocSetType: DocumentType,
        val types: List<String>,
        val videoRequired: VideoRequiredType
    )

    data class Review(
        val reprocessing: Boolean?,
        val notificationFailureCnt: Int?,
        val reviewStatus: String?,
        val autoChecked: Boolean?,
        val createDate: String?
    )
}
