/*
 * Builds a multipart form from the rent id, the selected tab id, the comment, a source label
 * picked by ForgottenSource subtype and any attached files, then submits it through ForgottenApi.
 * Errors thrown by the call reach the caller.
 */
package ru.belnolor.forgotten.data.interactor

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import ru.belnolor.forgotten.data.api.ForgottenApi
import ru.belnolor.forgotten.navigation.ForgottenSource
import ru.belnolor.forgotten.presentation.ForgottenCollectedData

internal class ForgottenInteractor(
    private val api: ForgottenApi,
) {

    suspend fun sendForgotten(source: ForgottenSource, data: ForgottenCollectedData) {
        // A null comment is sent as an empty string, so the comment field is always present.
        val body =
            MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("rentId", source.rentId)
                .addFormDataPart("type", data.selectedTabId)
                .addFormDataPart("comment", data.typedComment.orEmpty())
                .addFormDataPart(
                    "source",
                    when (source) {
                        is ForgottenSource.Trip -> "history"
                        is ForgottenSource.Invoice -> "invoice"
                    },
                )
                .apply {
                    // Null attachedFiles adds no parts. Otherwise the files become attachments[0],
                    // attachments[1] and so on, each with its own name and a fixed image/jpeg
                    // type.
                    data.attachedFiles?.forEachIndexed { index, file ->
                        addFormDataPart(
                            name = "attachments[$index]",
                            filename = file.name,
                            body = file.asRequestBody("image/jpeg".toMediaType()),
                        )
                    }
                }
                .build()

        // The returned PayloadErrorResponse is not inspected here.
        api.submitForgotten(body)
    }
}
