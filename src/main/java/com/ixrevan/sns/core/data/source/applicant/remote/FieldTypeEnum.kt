package com.ixrevan.sns.core.data.source.applicant.remote

/**
 * An item's type by the name the questionnaire sends (the same names as [FieldType]).
 */
internal enum class FieldTypeEnum {
    text,
    textArea,
    phone,
    date,
    dateTime,
    bool,
    select,
    selectDropdown,
    multiSelect,
    countrySelect,
    fileAttachment,
    multiFileAttachments,
}
