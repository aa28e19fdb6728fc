/*
 * Extension functions for the phone field view. They fill it from a stored form value, read its
 * value back without whitespace, and check it against the item's rules. When a value is restored,
 * the country comes from the stored country-code item.
 */
package ru.fendatia.cbr.core.presentation.form.viewutils

import ru.fendatia.cbr.core.data.listener.CBRCountryPicker
import ru.fendatia.cbr.core.presentation.form.FormItemValueProvider
import ru.fendatia.cbr.core.presentation.form.model.FieldError
import ru.fendatia.cbr.core.presentation.form.model.FormItem
import ru.fendatia.cbr.core.presentation.form.model.check
import ru.fendatia.cbr.core.presentation.form.model.internalCountryCodeItem
import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataPhoneFieldView

internal fun CBRApplicantDataPhoneFieldView.setValueFromItem(item: FormItem.Phone, valueProvider: FormItemValueProvider) {
    // Builds picker items from the country map. With no countries the view is left untouched.
    val codeToCountryMap = item.countriesMap.map { (key, value) -> CBRCountryPicker.CountryItem(code = key, flagId = value) }
    if (codeToCountryMap.isEmpty()) return
    val codeToPhoneCodeMap = item.phoneMaskMap
    val phoneValue = valueProvider.getValue(item) ?: ""
    // Country whose phone code (with a leading '+') is found in the stored value
    val codeToPhoneCodeEntity = codeToPhoneCodeMap.entries.find { (_, maskEntity) ->
        val entityCode = maskEntity.phoneCode ?: "-1"
        phoneValue.contains("+$entityCode")
    }
    var country = codeToCountryMap.find { it.code == codeToPhoneCodeEntity?.key }
    val defaultCountry = item.defaultCountry
    // The item's default country is used only when the phone-code match yields no picker item.
    if (country == null && defaultCountry != null) {
        country = codeToCountryMap.find { it.code == defaultCountry }
    }
    // For a non-empty value, the phone-code and default choice above is not applied. Only a stored
    // country code changes the selection.
    if (phoneValue.isNotEmpty()) {
        val countryCode = valueProvider.getValue(item.internalCountryCodeItem)
        if (countryCode != null) {
            codeToCountryMap.find { it.code == countryCode }?.let { setCountry(it) }
        }
        setValue(phoneValue)
    } else if (country != null) {
        setCountry(country)
    }
}

/**
 * Strips all whitespace, so "+7 900 123" becomes "+7900123".
 */
internal fun CBRApplicantDataPhoneFieldView.getValueForItem(): String? =
        value.filter { !it.isWhitespace() }

internal fun CBRApplicantDataPhoneFieldView.check(item: FormItem.Phone): Boolean {
    val rule = item.item.check(purePhoneNumber)

    var errorFromView: FieldError? = null
    // NOT_VALID is set only when no rule failed, the number is non-blank and the view reports it
    // invalid.
    if (rule != null || isValid() || purePhoneNumber.isBlank()) {
        errorFromView = null
    } else {
        errorFromView = FieldError.NOT_VALID
    }
    val isRequired = item.item.required ?: false

    // Returns false for a blank required number, a failed rule, or a non-blank number the view
    // rejects. A blank optional number passes.
    return when {
        isRequired && purePhoneNumber.isBlank() -> false
        rule != null -> false
        errorFromView != null -> false
        else -> true
    }
}
