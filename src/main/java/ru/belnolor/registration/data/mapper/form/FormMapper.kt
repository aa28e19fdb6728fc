/*
 * Contract for the documents form: reads story data from a response and turns filled fields into a
 * request body, optionally with extra info.
 */
package ru.belnolor.registration.data.mapper.form

import okhttp3.RequestBody
import ru.belnolor.registration.data.dto.DocumentsFormResponse
import ru.belnolor.registration.data.form.Field
import ru.belnolor.registration.domain.entity.DocumentsFormInfo

internal interface FormMapper {

    fun mapToDocumentsFormInfo(response: DocumentsFormResponse?): DocumentsFormInfo

    fun createRequestBody(
        fields: List<Field<*>>,
        isWithAdditionalInfo: Boolean
    ): RequestBody
}
