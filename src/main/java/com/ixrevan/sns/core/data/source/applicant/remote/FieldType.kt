package com.ixrevan.sns.core.data.source.applicant.remote

/**
 * Type of field. Determines the way the input is entered.
 */
sealed class FieldType {
    /**
     * Text (entered on keyboard).
     */
    object text : FieldType()

    /**
     * Text area (entered on keyboard).
     */
    object textArea : FieldType()

    /**
     * Phone number.
     */
    object phone : FieldType()

    /**
     * Date.
     */
    object date : FieldType()

    /**
     * Date and time.
     */
    object dateTime: FieldType()

    /**
     * Boolean.
     */
    object bool : FieldType()

    /**
     * Select one.
     */
    object select : FieldType()

    /**
     * Select one (with dropdown).
     */
    object selectDropdown : FieldType()

    /**
     * Select many (with checkboxes).
     */
    object multiSelect : FieldType()

    /**
     * Country.
     */
    object countrySelect : FieldType()

    /**
     * File.
     */
    object fileAttachment : FieldType()

    /**
     * Multiple file attachments.
     */
    object multiFileAttachments : FieldType()
}
