/*
 * Describes a remote action as a kotlinx.serialization model, with required document sets and
 * review details as nested types matching nested objects in the payload.
 */
package ru.fendatia.cbr.internal.core.data.model.remote

import kotlinx.serialization.Serializable
import ru.fendatia.cbr.core.data.model.FlowActionType
import ru.fendatia.cbr.core.data.serializer.FlowActionTypeSerializer
import ru.fendatia.cbr.internal.core.data.model.DocumentType
import ru.fendatia.cbr.internal.core.data.model.VideoRequiredType

/**
 * Properties without defaults are required, so decoding fails if any key is missing; the type is
 * decoded through FlowActionTypeSerializer.
 */
@Serializable
data class RemoteAction(
    val id: String,
    val applicantId: String,
    @Serializable(with = FlowActionTypeSerializer::class)
    val type: FlowActionType,
    val createdAt: String,
    val externalActionId: String,
    val requiredIdDocs: RequiredIdDocs,
    val review: Review,
) {
    @Serializable
    data class RequiredIdDocs(
        val docSets: List<DocSetsItem>,
    ) {
        /**
         * One entry per required document set, with its accepted types and video requirement.
         */
        @Serializable
        data class DocSetsItem(
            val idDocSetType: DocumentType,
            val types: List<String>,
            val videoRequired: VideoRequiredType,
        )
    }

    /**
     * Every field defaults to null, so absent keys decode without error.
     */
    @Serializable
    data class Review(
        val reprocessing: Boolean? = null,
        val notificationFailureCnt: Int? = null,
        val reviewStatus: String? = null,
        val autoChecked: Boolean? = null,
        val createDate: String? = null,
    )
}
