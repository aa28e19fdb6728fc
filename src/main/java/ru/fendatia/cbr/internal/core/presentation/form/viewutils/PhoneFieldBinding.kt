/*
 * Extension functions on the phone field view that fill it from stored form values, decide whether
 * its number is valid and return its value without whitespace.
 */
package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import ru.fendatia.cbr.core.data.listener.CBRCountryPicker
import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataPhoneFieldView
import ru.fendatia.cbr.internal.core.presentation.form.FormValueProvider
import ru.fendatia.cbr.internal.core.presentation.form.model.FieldError
import ru.fendatia.cbr.internal.core.presentation.form.model.FormItem
import ru.fendatia.cbr.internal.core.presentation.form.model.countryCodeItem
import ru.fendatia.cbr.internal.core.presentation.form.model.validateValue

/**
 * The item's countries map becomes a list of picker entries, one per key and value pair in map
 * order.
 */
fun CBRApplicantDataPhoneFieldView.bindPhoneField(item: FormItem.PhoneItem, valueProvider: FormValueProvider) {
    val countryItems = item.countries.map {
        CBRCountryPicker.CountryItem(it.key, it.value)
    }

    // When the item has no countries, nothing is bound, not even the stored number.
    if (countryItems.isNotEmpty()) {
        val phoneMasks = item.phoneMasks
        val phoneValue = valueProvider.valueFor(item).orEmpty()
        // Picks the first mask whose dial code, prefixed with '+', appears anywhere in the stored
        // value. For example, a mask with dialCode 7 matches '+79001234567'. A mask with no dial
        // code is tested against '+-1'.
        val matchedCountry = phoneMasks.entries.firstOrNull { phoneValue.contains("+${it.value.dialCode ?: "-1"}") }
        var selectedCountryItem = countryItems.firstOrNull { it.code == matchedCountry?.key }
        // When no mask matched, or the matched key has no country entry, the item's default
        // country code is tried instead.
        if (selectedCountryItem == null) {
            selectedCountryItem = item.defaultCountryCode?.let { defaultCode ->
                countryItems.firstOrNull { it.code == defaultCode }
            }
        }

        // With a stored number, the country is taken only from the stored country code item, and
        // the number is written to the view. Without one, the matched or default country is
        // applied and the value is left alone.
        if (phoneValue.isNotEmpty()) {
            // populate from existing values
            val countryCode = valueProvider.valueFor(item.countryCodeItem())
            if (countryCode != null) {
                val cde = countryItems.firstOrNull { it.code == countryCode }
                if (cde != null) {
                    country = cde
                }
            }
            value = phoneValue
        } else selectedCountryItem?.let { country = it }
    }
}

fun CBRApplicantDataPhoneFieldView.isPhoneValid(item: FormItem.PhoneItem): Boolean {
    // An error from the field's own rules takes precedence. Otherwise a non-blank number that the
    // view reports invalid gives NOT_VALID.
    val fieldError = item.field.validateValue(purePhoneNumber)
        ?: if (isValid.not() && purePhoneNumber.isNotBlank()) FieldError.NOT_VALID else null
    // Fails when the field is required and blank, or when any error was found; an optional blank
    // number with no rule error passes.
    return !(item.field.required == true && purePhoneNumber.isBlank() || fieldError != null)
}

/**
 * Drops every whitespace character from the view's value, so '+7 900 123' becomes '+7900123'.
 */
fun CBRApplicantDataPhoneFieldView.stripWhitespace(): String? = value.filterNot { it.isWhitespace() }.toString()
