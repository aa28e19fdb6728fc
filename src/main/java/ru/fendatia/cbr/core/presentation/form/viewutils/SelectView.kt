/*
 * Selects the radio entry whose code equals the value, passing null to setSelectedItem when none
 * matches.
 */
package ru.fendatia.cbr.core.presentation.form.viewutils

import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataRadioGroupView

internal fun CBRApplicantDataRadioGroupView.setValueFromItem(aValue: String?) {
    val selectedItem = items.find { select ->
        select.code == aValue
    }

    setSelectedItem(selectedItem)
}
