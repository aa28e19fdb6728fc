/*
 * Reads an applicant's stored value for one field name, and returns null when the value or the
 * object that holds it is absent.
 */
package ru.fendatia.cbr.internal.presentation.utils

import ru.fendatia.cbr.internal.core.data.model.ApplicantModel
import ru.fendatia.cbr.internal.core.data.model.FieldName

fun ApplicantModel.extractFieldValue(field: FieldName): String? =
    when (field) {
        FieldName.firstName -> address?.firstName
        FieldName.lastName -> address?.lastName
        FieldName.middleName -> address?.middleName
        FieldName.tin -> address?.tin
        FieldName.phone -> phone
        FieldName.countryOfBirth -> address?.countryOfBirth
        FieldName.stateOfBirth -> address?.stateOfBirth
        FieldName.placeOfBirth -> address?.placeOfBirth
        FieldName.legalName -> address?.legalName
        FieldName.gender -> address?.gender
        FieldName.nationality -> address?.nationality
        FieldName.dob -> address?.dob
        FieldName.email -> email
        // Address-line fields read only the first addressFields map, looked up by the field's
        // value string. An empty list or a missing key gives null, as does any field name not
        // listed here.
        FieldName.town,
        FieldName.subStreet,
        FieldName.street,
        FieldName.state,
        FieldName.postCode,
        FieldName.flatNumber,
        FieldName.buildingNumber ->
            address?.addressFields?.firstOrNull()?.get(field.value)
        else -> null
    }
