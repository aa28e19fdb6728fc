/*
 * Snapshot of the registration form screen: loading flag, form fields, agree button title and
 * extra action buttons.
 */
package ru.belnolor.registration.presentation.form

import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.registration.domain.entity.FieldItem

data class FormViewState(
    val loading: Boolean,
    val fields: List<FieldItem>,
    val agreeButtonTitle: String,
    val additionalButtons: List<ActionButtonWidgetUiData>
)
