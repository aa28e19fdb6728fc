/*
 * Selects the first item with an equal value, or sets null when none matches.
 */
package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataSelectionFieldView

fun CBRApplicantDataSelectionFieldView.setSelectionByValue(aValue: String?) {
    selectedItem = items.firstOrNull { it.value == aValue }
}
