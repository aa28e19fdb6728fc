/*
 * Contract for turning one form field, whatever its value type, into a FieldItem for display.
 */
package ru.belnolor.registration.data.mapper.form

import ru.belnolor.registration.data.form.Field
import ru.belnolor.registration.domain.entity.FieldItem

internal interface FieldsToItemsMapper {

    fun mapToItem(enity: Field<*>): FieldItem
}
