/*
 * Converts each kind of form field into its matching FieldItem. It copies the name (empty when
 * null), label, validity, hints and value, and narrows the untyped field value to the type the
 * item expects.
 */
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
     * The value casts are preconditions: edit-text, text and fallback values must be String or
     * null, switch values Boolean or null, and a choice field's showValue a non-null Int, or the
     * cast throws ClassCastException.
     */
    override fun mapToItem(enity: Field<*>): FieldItem {
        // Branches are tested top to bottom, so a field matching more than one type takes the
        // first. A missing link becomes 0, a text field's showValue becomes null unless it is a
        // String, and any other field kind falls back to a plain TextItem without showValue.
        return when (enity) {
            is EditTextField -> FieldItem.EditTextItem(
                id = enity.name.orEmpty(),
                displayName = enity.displayName,
                isValid = enity.isValid,
                inputType = enity.inputType,
                hint = enity.hint,
                value = enity.value as String?
            )
            is ChoiceField<*> -> FieldItem.ChoiceItem(
                id = enity.name.orEmpty(),
                displayName = enity.displayName,
                isValid = enity.isValid,
                value = enity.value,
                showValue = enity.showValue as Int
            )
            is LinkField<*> -> FieldItem.LinkItem(
                id = enity.name.orEmpty(),
                displayName = enity.displayName,
                link = enity.link ?: 0
            )
            is SwitchField<*> -> FieldItem.SwitchItem(
                id = enity.name.orEmpty(),
                displayName = enity.displayName,
                isUnderLine = enity.isUnderline,
                value = enity.value as Boolean?,
                isValid = enity.isValid,
                link = enity.link ?: 0
            )
            is TextField -> FieldItem.TextItem(
                id = enity.name.orEmpty(),
                displayName = enity.displayName,
                showValue = enity.showValue as? String,
                value = enity.value as String?
            )
            is EditTextWithCounterField -> FieldItem.EditTextWithCounterItem(
                id = enity.name.orEmpty(),
                displayName = enity.displayName,
                inputType = enity.inputType,
                hint = enity.hint,
                value = enity.value as String?
            )
            else -> FieldItem.TextItem(
                id = enity.name.orEmpty(),
                displayName = enity.displayName,
                value = enity.value as String?
            )
        }
    }
}
