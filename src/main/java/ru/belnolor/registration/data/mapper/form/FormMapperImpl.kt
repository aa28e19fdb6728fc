/*
 * Builds the documents form request as one JSON object holding field values by name, fixed
 * agreement flags, optional placeholder profile values, and a subscriptions object derived from
 * the ads field. It also maps a form response to story info.
 */
package ru.belnolor.registration.data.mapper.form

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import ru.belnolor.registration.data.dto.DocumentsFormResponse
import ru.belnolor.registration.data.form.Field
import ru.belnolor.registration.domain.entity.DocumentsFormInfo
import ru.belnolor.stories.domain.entities.InAppStoriesInfo

internal class FormMapperImpl : FormMapper {

    private val region = "1"

    /**
     * A null response or story yields an empty storyId and empty placeholders and tags.
     */
    override fun mapToDocumentsFormInfo(response: DocumentsFormResponse?) = DocumentsFormInfo(
        storyId = response?.story?.storyId.orEmpty(),
        inAppStoriesInfo = InAppStoriesInfo(
            placeholders = response?.story?.placeholders.orEmpty(),
            tags = response?.story?.tags.orEmpty()
        )
    )

    override fun createRequestBody(
        fields: List<Field<*>>,
        isWithAdditionalInfo: Boolean
    ): RequestBody {
        val pr = JSONObject()
        // Fields go in first, so a fixed key written below replaces any field of the same name.
        // subscribeToAds is kept out because it is sent inside subscriptions instead.
        fields
            .filter { it.name != "subscribeToAds" }
            .forEach { pr.put(it.name, it.value) }

        if (isWithAdditionalInfo) {
            pr.put("region", region)
            pr.put("lastName", "")
            pr.put("middleName", "")
            pr.put("wordSecret", "")
        }
        pr.put("userAgreementFamiliar", true)
        pr.put("privacyPolicyFamiliar", true)

        // The ads consent is sent as one flag per subscription channel
        val subscribeToAds = fields.find { it.name == "subscribeToAds" }?.value ?: false
        // With no subscribeToAds field, every channel is false.
        val job = JSONObject()
        job.put("email", subscribeToAds)
        job.put("sms", subscribeToAds)
        job.put("push", subscribeToAds)
        job.put("phone", subscribeToAds)
        pr.put("subscriptions", job)

        return pr.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    }
}
