/*
 * Keeps the form's fields in a map keyed by field name, each paired with its position in the list
 * it came from, and publishes snapshots of them in that order through a shared flow. getErrors
 * fills the map from the repository, and observeState turns each snapshot back into items, which
 * refreshes the map again. updateField and resetForm go through applyUpdate, which validates
 * fields and then emits a snapshot through clearForm. getValidationResult validates every field,
 * marks each one valid or not, emits a snapshot and reduces the results to one outcome. A field is
 * only updated or validated after mapFields has registered it.
 */
package ru.belnolor.registration.data.interactor

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import ru.belnolor.agreement.domain.entity.Doc
import ru.belnolor.agreement.domain.entity.DocType
import ru.belnolor.registration.data.form.Field
import ru.belnolor.registration.data.form.SwitchField
import ru.belnolor.registration.data.mapper.form.FieldsToItemsMapper
import ru.belnolor.registration.data.repo.form.FormRepo
import ru.belnolor.registration.domain.entity.DocumentsFormInfo
import ru.belnolor.registration.domain.entity.FieldItem
import ru.belnolor.registration.domain.entity.FormFieldsValidationResult
import ru.belnolor.registration.domain.interactor.FormInteractor
import ru.belnolor.registration.domain.interactor.account_restore.RestoreAccountInteractor
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor

internal class FormInteractorImpl(
    private val formRepo: FormRepo,
    private val fieldsToItemsMapper: FieldsToItemsMapper,
    private val profileInteractor: GetProfileInteractor,
    private val restoreAccountInteractor: RestoreAccountInteractor
) : FormInteractor {

    /**
     * A field with a null name is stored under an empty key, so such fields replace one another.
     * The Int is the index that sortValues uses to restore the original order.
     */
    private val fieldsById = ConcurrentHashMap<String, Pair<Field<*>, Int>>()

    // Защита от повторного входа, пока применяется обновление
    private var dispatching = true

    private val updates by lazy { createUpdatesFlow() }

    override suspend fun loadDocumentData(docType: DocType): Doc {
        return formRepo.getAgreement(docType)
    }

    override fun getErrors(): List<FieldItem> = mapFields(formRepo.getFormFields())

    override suspend fun submitForm() {
        restoreAccountInteractor.checkRestoreAccountPermission()
    }

    /**
     * Returns false at the first failing field it checks. With an id, it checks every field with
     * another name plus all switches. With a null id and isCheckAll false, it checks only
     * switches. Only a failing switch is marked invalid here.
     */
    private fun checkFieldsValid(id: String?, isCheckAll: Boolean): Boolean {
        val fields = fieldsById.values
        for (field in fields) {
            val isSwitch = field.first.isSwitch()
            if (id.isOtherField(field.first.name.orEmpty()) || isCheckAll || isSwitch) {
                val isValid = field.first.runValidation().get()
                if (isValid) {
                    continue
                } else {
                    if (isSwitch) {
                        field.first.setValid(false)
                    }
                    return false
                }
            }
        }
        return true
    }

    /**
     * A null receiver gives false, so a null id never selects a field by itself.
     */
    private fun String?.isOtherField(currentId: String) = this != null && currentId != this

    private fun Field<*>.isSwitch(): Boolean = this is SwitchField<*>
    /**
     * The unbounded extra buffer lets tryEmit succeed without suspending. With no replay,
     * snapshots emitted while nothing collects are lost.
     */
    private fun createUpdatesFlow() = MutableSharedFlow<List<Field<*>>>(extraBufferCapacity = Int.MAX_VALUE)

    private fun mapFields(list: List<Field<*>>): List<FieldItem> {
        val items: MutableList<FieldItem> = ArrayList(list.size)
        list.forEach {
            // Replaces any earlier entry with the same name, giving it the current field object
            // and index.
            fieldsById[it.name.orEmpty()] = Pair(it, list.indexOf(it))
            items.add(fieldsToItemsMapper.mapToItem(it))
        }
        return items.toList()
    }

    override suspend fun validateForm(): DocumentsFormInfo {
        // Fields are sent in their original order. The profile is refreshed only after sendForm
        // returns, and its result is what is returned.
        return formRepo.sendForm(sortValues().toList()).also {
            profileInteractor.getActualProfile()
        }
    }

    override fun getValidationResult(): FormFieldsValidationResult {
        val validationEditableFields = mutableListOf<Boolean>()
        val validationSwitchFields = mutableListOf<Boolean>()
        // map is used only for its side effects, and its result is discarded.
        fieldsById.values.map {
            val isValid = it.first.runValidation().get().also { isValid ->
                it.first.setValid(isValid)
            }
            if (it.first.isSwitch()) {
                validationSwitchFields.add(isValid)
            } else {
                validationEditableFields.add(isValid)
            }
        }
        // Emits the fields so observers see the validity flags that were just set.
        clearForm()

        val isNotValidEditableFields = validationEditableFields.contains(false)
        val isNotValidSwitchFields = validationSwitchFields.contains(false)
        // Editable failures win. For example, one bad text field plus one bad switch gives
        // EditableFieldsAndSwitchesNotValidated.
        return when {
            isNotValidEditableFields -> {
                FormFieldsValidationResult.EditableFieldsAndSwitchesNotValidated
            }
            isNotValidSwitchFields -> {
                FormFieldsValidationResult.OnlySwitchesNotValidated
            }
            else -> {
                FormFieldsValidationResult.Validated
            }
        }
    }

    override fun observeState(): Flow<List<FieldItem>> {
        return updates
            .map { list -> mapFields(list) }
    }

    override fun updateField(id: String, value: Any?) {
        applyUpdate(Pair(id, value))
    }

    override fun setFieldValue(id: String, value: Any?) {
        // Changes only the shown value, with no validation and no emission.
        fieldsById[id]?.let { it.first.setShowValue(value) }
    }

    override fun clearForm() {
        // An empty map emits nothing.
        if (fieldsById.values.isNotEmpty()) {
            updates.tryEmit(sortValues().toList())
        }
    }

    override fun resetForm() {
        applyUpdate(null)
    }

    private fun sortValues() = fieldsById.values.sortedBy { it.second }
        .map { it.first }

    /**
     * An unknown id skips straight to checking the other fields. A failing updated field returns
     * false without checking the rest.
     */
    private fun setFieldValue2(id: String, value: Any?): Boolean {
        fieldsById[id]?.let {
            it.first.setValue(value)
            val isValid = it.first.runValidation().get()
            it.first.setValid(isValid)
            if (!isValid) return false
        }

        return checkFieldsValid(id, false)
    }

    private fun applyUpdate(update: Pair<String, Any?>?) {
        // A call made while an update is being applied returns without doing anything.
        if (!dispatching) return
        dispatching = false
        // A null update from resetForm validates every field.
        update?.let { setFieldValue2(it.first, it.second) } ?: checkFieldsValid(null, true)
        clearForm()
        dispatching = true
    }
}
