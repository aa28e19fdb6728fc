package ru.belnolor.registration.presentation.form

/**
 * Full form state; each field list replaces the previous one as a whole.
 */
data class FormViewState(
    val loading: Boolean,
    val fields: List<FieldData>,
    val agreeButtonTitle: String,
    val additionalButtons: List<TextButtonCard>
)
