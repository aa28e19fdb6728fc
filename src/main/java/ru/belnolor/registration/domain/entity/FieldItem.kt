/*
 * Describes each kind of form row as a data class under one sealed parent, each with an id and a
 * string-resource label, so a when over FieldItem covers all six cases. Generated equals compares
 * every constructor property, including the var ones.
 */
package ru.belnolor.registration.domain.entity

import androidx.annotation.StringRes
import ru.belnolor.registration.data.form.EdtInputType

sealed class FieldItem : DiffItem {

    /**
     * Mutating isArrow or helpInfo after creation changes equals and hashCode.
     */
    data class TextItem constructor(
        override val id: String,
        @StringRes val displayName: Int,
        var isArrow: Boolean = true,
        var helpInfo: Int? = null,
        val showValue: String? = null,
        val value: String? = null
    ) : FieldItem()

    /**
     * showValue and value are typed Any?, so readers must cast them.
     */
    data class ChoiceItem constructor(
        override val id: String,
        @StringRes val displayName: Int,
        val isValid: Boolean = true,
        var helpInfo: Int? = null,
        val showValue: Any? = null,
        val value: Any? = null
    ) : FieldItem()

    /**
     * link defaults to 0 when no resource is given.
     */
    data class SwitchItem(
        override val id: String,
        @StringRes val displayName: Int,
        var isUnderLine: Boolean = false,
        val value: Boolean? = null,
        var subValue: String? = null,
        @StringRes var helpInfo: Int? = null,
        val isValid: Boolean = true,
        @StringRes var link: Int = 0

    ) : FieldItem()

    /**
     * No defaults here, so callers must pass every property.
     */
    data class EditTextItem constructor(
        override val id: String,
        @StringRes val displayName: Int,
        val isValid: Boolean,
        val inputType: EdtInputType?,
        @StringRes val hint: Int?,
        val value: String?
    ) : FieldItem()

    data class EditTextWithCounterItem constructor(
        override val id: String,
        @StringRes val displayName: Int,
        val inputType: EdtInputType?,
        @StringRes val hint: Int?,
        val value: String?
    ) : FieldItem()

    data class LinkItem constructor(
        override val id: String,
        @StringRes val displayName: Int,
        @StringRes var link: Int
    ) : FieldItem()
}
