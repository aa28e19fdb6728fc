/*
 * Declares the operations a registration form offers: observing the list of field items as a Flow,
 * reading fields with errors, setting field values, validating, submitting, clearing or resetting,
 * and loading a document by its DocType. Submission, validation and document loading are suspend
 * functions, so they must be called from a coroutine.
 */
package ru.belnolor.registration.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.agreement.domain.entity.Doc
import ru.belnolor.agreement.domain.entity.DocType
import ru.belnolor.registration.domain.entity.DocumentsFormInfo
import ru.belnolor.registration.domain.entity.FieldItem
import ru.belnolor.registration.domain.entity.FormFieldsValidationResult

interface FormInteractor {

    fun observeState(): Flow<List<FieldItem>>

    fun getErrors(): List<FieldItem>

    suspend fun submitForm()

    fun clearForm()

    suspend fun loadDocumentData(docType: DocType): Doc

    suspend fun validateForm(): DocumentsFormInfo

    fun getValidationResult(): FormFieldsValidationResult

    fun updateField(id: String, value: Any?)

    fun setFieldValue(id: String, value: Any?)

    fun resetForm()
}
