/*
 * Selects the first radio item with an equal value, or sets null when none matches.
 */
package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataRadioGroupView

fun CBRApplicantDataRadioGroupView.setRadioSelectionByValue(aValue: String?) {
    selectedItem = items.firstOrNull { it.value == aValue }
}
