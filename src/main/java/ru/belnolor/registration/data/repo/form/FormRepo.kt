/*
 * Contract for building the registration form's fields, submitting filled fields to get document
 * info, and loading an agreement document by its type.
 */
package ru.belnolor.registration.data.repo.form

import ru.belnolor.agreement.domain.entity.Doc
import ru.belnolor.agreement.domain.entity.DocType
import ru.belnolor.registration.data.form.Field
import ru.belnolor.registration.domain.entity.DocumentsFormInfo

internal interface FormRepo {
    fun getFormFields(): List<Field<*>>
    /**
     * Overrides cannot redeclare defaults, so callers that omit isWithAdditionalInfo always get
     * true from here.
     */
    suspend fun sendForm(fields: List<Field<*>>, isWithAdditionalInfo: Boolean = true): DocumentsFormInfo
    suspend fun getAgreement(docType: DocType): Doc
}
