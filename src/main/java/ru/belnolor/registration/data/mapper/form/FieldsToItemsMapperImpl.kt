package ru.belnolor.registration.data.mapper.form

import ru.belnolor.registration.data.form.ChoiceField
import ru.belnolor.registration.data.form.EditTextField
import ru.belnolor.registration.data.form.EditTextWithCounterField
import ru.belnolor.registration.data.form.Field
import ru.belnolor.registration.data.form.LinkField
import ru.belnolor.registration.data.form.SwitchField
import ru.belnolor.registration.data.form.TextField
import ru.belnolor.registration.domain.entity.FieldItem

internal class FieldsToItemsMapperImpl : FieldsToItemsMapper {

    /**
     * Order of the branches matters if one field class extends another, since the first matching
     * branch wins. Any unlisted field type falls back to a plain text item, and the cast there
     * throws if its value is not a String or null.
     */
    override fun mapToItem(enity: Field<*>): FieldItem<*> {
        return when (enity) {
            is EditTextField -> FieldItem.EditTextItem(
                fieldId = enity.name,
                title = enity.displayName,
                isValidValue = enity.isValid,
                keyboardType = enity.inputType,
                hint = enity.hint,
                value = enity.value
            )
            is ChoiceField -> FieldItem.ChoiceItem(
                fieldId = enity.name,
                title = enity.displayName,
                isValidValue = enity.isValid,
                signValue = enity.value,
                displayValue = enity.showValue as Int
            )
            is LinkField -> FieldItem.LinkItem(
                fieldId = enity.name,
                title = enity.displayName,
                linkText = enity.link ?: 0
            )
            is SwitchField -> FieldItem.SwitchItem(
                fieldId = enity.name,
                title = enity.displayName,
                isUnderline = enity.isUnderline,
                value = enity.value,
                isValidValue = enity.isValid,
                linkText = enity.link ?: 0
            )
            is TextField -> FieldItem.TextItem(
                fieldId = enity.name,
                title = enity.displayName,
                isRequired = enity.isRequired,
                displayValue = enity.showValue as? String,
                value = enity.value
            )
            is EditTextWithCounterField -> FieldItem.EditTextWithCounterItem(
                fieldId = enity.name,
                title = enity.displayName,
                keyboardType = enity.inputType,
                hint = enity.hint,
                value = enity.value
            )
            else -> FieldItem.TextItem(
                fieldId = enity.name,
                title = enity.displayName,
                value = enity.value as String?
            )
        }
    }
}
