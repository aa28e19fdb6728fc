/*
 * Converts between feedback DTOs and domain entities. It maps server questionnaire data and send
 * responses into entities, and it builds multipart form bodies for the two send paths from the
 * collected data. Reason parts come first and image attachment parts follow, indexed from zero.
 */
package ru.belnolor.rent_feedback.data.mapper

import com.google.gson.Gson
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import ru.belnolor.rent_feedback.data.dto.CancelFeedbackReason
import ru.belnolor.rent_feedback.data.dto.RentFeedbackDataDto
import ru.belnolor.rent_feedback.data.dto.RentFeedbackSendReasonDto
import ru.belnolor.rent_feedback.data.dto.RentSendFeedbackResultResponse
import ru.belnolor.rent_feedback.domain.entity.FeedbackProblem
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackCollectedData
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackData
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackSendResult
import ru.belnolor.util.extensions.orTrue
import java.io.File

class RentFeedbackDataDtoMapper(
    private val gson: Gson,
    private val json: Json,
    private val writeCommentMapper: WriteCommentDtoMapper,
) {

    private companion object

    /**
     * Null texts become empty strings and a null reasons list becomes empty. Reasons whose type is
     * neither "checkbox" nor "comment" are dropped, and the rest keep their server order.
     * showSkipButton defaults to true when it is absent.
     */
    fun toRentFeedbackData(dto: RentFeedbackDataDto): RentFeedbackData {
        return RentFeedbackData(
            title = dto.title.orEmpty(),
            okButtonText = dto.okButtonText.orEmpty(),
            reasons = dto.reasons?.mapNotNull { reason ->
                when (reason.type) {
                    "checkbox" -> {
                        FeedbackProblem.Check(
                            id = reason.id.orEmpty(),
                            title = reason.title.orEmpty(),
                        )
                    }
                    "comment" -> {
                        // The reason's active title becomes the subtitle, and the details,
                        // possibly null, go to WriteCommentDtoMapper for defaults.
                        FeedbackProblem.Comment(
                            id = reason.id.orEmpty(),
                            title = reason.title.orEmpty(),
                            subtitle = reason.titleActive.orEmpty(),
                            writeParams = writeCommentMapper.toParams(reason.details),
                        )
                    }
                    else -> null
                }
            } ?: emptyList(),
            subtitle = dto.subtitle.orEmpty(),
            skipActionLabel = dto.skipButtonText.orEmpty(),
            showSkipButton = dto.showSkipButton.orTrue(),
        )
    }

    /**
     * A missing dialog still yields a Dialog whose three texts are empty.
     */
    fun toSendResult(response: RentSendFeedbackResultResponse): RentFeedbackSendResult {
        return RentFeedbackSendResult(
            dialog = RentFeedbackSendResult.Dialog(
                title = response.dialog?.title.orEmpty(),
                subtitle = response.dialog?.subtitle.orEmpty(),
                okButtonText = response.dialog?.okButtonText.orEmpty(),
            )
        )
    }

    /**
     * Parts are rentId, then reasons as a Gson JSON string, then one attachments[i] part per
     * image. Example: checked ids a and b plus a comment c with two images give three reasons,
     * then attachments[0] and attachments[1].
     */
    fun buildSendBody(rentId: String, collectedData: RentFeedbackCollectedData): MultipartBody {
        val multiPartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("rentId", rentId)

        val reasons = mutableListOf<RentFeedbackSendReasonDto>()
        collectedData.checkedProblems.forEach {
            reasons += RentFeedbackSendReasonDto(
                reasonId = it,
            )
        }
        // Comment reasons follow the checkbox reasons and list their images' file names, the same
        // names used as attachment filenames below.
        collectedData.comments.forEach {
            reasons += RentFeedbackSendReasonDto(
                reasonId = it.id,
                comment = it.message,
                attachmentNames = it.images.map { image -> image.name },
            )
        }
        multiPartBody.addFormDataPart("reasons", gson.toJson(reasons))

        // Indexes run across all comments in order, so the n-th image overall becomes
        // attachments[n]. Every image is labelled image/jpeg.
        collectedData.comments.map { it.images }.flatten().forEachIndexed { index, image ->
            multiPartBody.addFormDataPart(
                "attachments[$index]",
                image.name,
                image.asRequestBody("image/jpeg".toMediaType()),
            )
        }

        return multiPartBody.build()
    }

    /**
     * Unlike buildSendBody, this body has no rentId part, encodes reasons with
     * kotlinx.serialization as a JSON-typed part, and gives comment reasons no attachment names.
     */
    fun buildCancelBody(collectedData: RentFeedbackCollectedData): MultipartBody {
        val multiPartBody = MultipartBody.Builder().setType(MultipartBody.FORM)

        val reasons = mutableListOf<CancelFeedbackReason>()
        collectedData.checkedProblems.forEach {
            reasons += CancelFeedbackReason.Checkbox(it)
        }
        collectedData.comments.forEach {
            reasons += CancelFeedbackReason.Comment(it.id, it.message)
        }

        val serializer: KSerializer<List<CancelFeedbackReason>> =
            ListSerializer(CancelFeedbackReason.serializer())
        val body = json.encodeToString(serializer, reasons)
        // The null filename makes this a form field that carries a JSON content type rather than a
        // file part.
        multiPartBody.addFormDataPart(
            "reasons",
            null,
            body.toRequestBody(
                "application/json; charset=utf-8".toMediaType(),
            )
        )

        // Attachments come from collectedData.allImages, in that list's order, not from the
        // comments list.
        addImageAttachments(multiPartBody, collectedData.allImages)

        return multiPartBody.build()
    }

    private fun addImageAttachments(builder: MultipartBody.Builder, allImages: List<File>) {
        // The mapped list keeps allImages' order, so index i pairs each body with its own file
        // name.
        allImages
            .map { it.asRequestBody("image/jpeg".toMediaType()) }
            .forEachIndexed { index, imageBody ->
                builder.addFormDataPart(
                    name = "attachments[$index]",
                    filename = allImages[index].name,
                    body = imageBody,
                )
            }
    }
}
