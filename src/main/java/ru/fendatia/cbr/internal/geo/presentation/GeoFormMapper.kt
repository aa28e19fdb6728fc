/*
 * Turns one LocationItem into the form item for the "geo+poa" section, choosing the item kind from
 * the field name. Fields outside the handled set become null, so callers can drop them. The
 * country item takes its choices from the supplied country data. The state item takes its options
 * from the state map entry for the current country code.
 */
package ru.fendatia.cbr.internal.geo.presentation

import ru.fendatia.cbr.internal.core.data.model.FieldName
import ru.fendatia.cbr.internal.core.data.source.applicant.remote.RemoteField
import ru.fendatia.cbr.internal.core.data.source.applicant.remote.RemoteOption
import ru.fendatia.cbr.internal.core.presentation.form.model.CountriesData
import ru.fendatia.cbr.internal.core.presentation.form.model.FormItem

internal fun LocationItem.toFormItem(
    countriesData: CountriesData,
    countryStates: Map<String, Map<String, String>>
): FormItem? {
    // Built once and shared by the country, town and optional-address branches; the state branch
    // builds its own field instead.
    val remoteField = toRemoteField()

    return when (field.fieldName) {
        // Falls back to an empty map when the country data carries no countries, so the item
        // always gets a non-null choice set.
        FieldName.country -> FormItem.CountryFormItem(
            section = "geo+poa",
            field = remoteField,
            countries = countriesData.countriesData.countries ?: emptyMap(),
            value = value?.toString(),
            isEmpty = value.isNullOrBlank(),
            error = error
        )

        // Town reports isEmpty when the value is null or blank; the optional parts below leave
        // that flag unset.
        FieldName.town -> FormItem.TextFormItem(
            field = remoteField,
            section = "geo+poa",
            value = value?.toString(),
            isEmpty = value.isNullOrBlank(),
            error = error
        )

        // Optional address parts: the emptiness flag keeps its default
        FieldName.street, FieldName.subStreet, FieldName.postCode, FieldName.flatNumber, FieldName.buildingNumber -> FormItem.TextFormItem(
            field = remoteField,
            section = "geo+poa",
            value = value?.toString(),
            error = error
        )

        // Its key comes from fieldName.value rather than field.key, and it has no text content
        // type. When the current country has no entry in countryStates, options stays null.
        FieldName.state -> FormItem.StateFormItem(
            field = RemoteField(
                key = field.fieldName?.value,
                title = title?.toString(),
                hint = hint?.toString(),
                required = field.isRequired,
                options = countryStates[countriesData.countriesData.countryCode ?: ""]
                    ?.entries
                    ?.map { RemoteOption(it.key, it.value) }
            ),
            section = "geo+poa",
            value = value?.toString(),
            isEmpty = value.isNullOrBlank(),
            error = error
        )

        else -> null
    }
}

/**
 * Copies the tag's key and required flag, turns title and hint into strings, and sets a fixed text
 * content type.
 */
private fun LocationItem.toRemoteField(): RemoteField {
    return RemoteField(
        key = field.key,
        title = title?.toString(),
        hint = hint?.toString(),
        required = field.isRequired,
        textContentType = "android_tetxt_cap_words"
    )
}
