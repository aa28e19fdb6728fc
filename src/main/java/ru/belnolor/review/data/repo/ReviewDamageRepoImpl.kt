/*
 * Uploads damage photos for a rent as one multipart form request and wraps the server's photo list
 * in an upload result.
 */
package ru.belnolor.review.data.repo

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.review.data.api.ReviewApi
import ru.belnolor.review.domain.entity.ReviewNewDamageUploadResult
import ru.belnolor.review.domain.repo.ReviewDamageRepo

class ReviewDamageRepoImpl(private val api: ReviewApi) : ReviewDamageRepo {

    private companion object {
        private const val JPEG_MIME = "image/jpeg"
        private const val FORM_FIELD_RENT_ID = "rentId"
        private const val FORM_FIELD_STAGE = "rentStage"
    }

    override suspend fun uploadDamages(
        rentId: String,
        stage: String,
        damages: List<Photo>,
    ): ReviewNewDamageUploadResult {
        // Parts are added in order: the rent id field, the stage field, then one file part per
        // photo.
        val multiPartBuilded = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addFormDataPart(FORM_FIELD_RENT_ID, rentId)
            addFormDataPart(FORM_FIELD_STAGE, stage)

            // Each file becomes a part named by its position, so three photos are sent as
            // photos[0], photos[1] and photos[2], each declared as image/jpeg whatever the file
            // holds.
            damages.map { it.file }
                .mapIndexed { i, file ->
                    addFormDataPart(
                        name = "photos[$i]",
                        filename = file.name,
                        body = file.asRequestBody(JPEG_MIME.toMediaType()),
                    )
                }
        }.build()

        val apiResult = api.uploadPhotos(multiPartBuilded)
        // A missing photos field in the response is reported as an empty list.
        return ReviewNewDamageUploadResult(apiResult.photos ?: emptyList())
    }

}
