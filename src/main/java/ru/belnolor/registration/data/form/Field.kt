/*
 * Base form field holding a name, a display-name string resource, an untyped value, a validator
 * and enabled, valid and required flags. Most setters return the field so calls can chain.
 * setValue and setShowValue ignore null, so a stored value cannot be cleared through them.
 * runValidation passes the value to the current validator, which by default accepts anything.
 */
package ru.belnolor.registration.data.form

import androidx.annotation.StringRes
import ru.belnolor.registration.data.form.validator.Validator

internal abstract class Field<T>(
    val name: String?,
    @StringRes val displayName: Int
) {

    var value: Any? = null
        private set
    /**
     * No setter is shown, so isEnabled returns false unless a subclass overrides it.
     */
    private var enabled = false
    private var valid = true
    private var required = true
    var validator: Validator<*>? = object : Validator<Any?> {
        override fun validate(data: Any?): Validator.ValidationResult {
            return Validator.ValidationResult()
        }
    }
        private set
    var showValue: Any? = null
        private set


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val field: Field<*> = other as Field<*>
        if (isEnabled() != field.isEnabled()) return false
        if (name != field.name) return false
        if (displayName != field.displayName) return false
        if (value != field.value) return false
        if (isValid != field.isValid) return false
        // showValue takes no part in equality; two fields that differ only in showValue are equal.
        return if (isRequired != field.isRequired) false else validator == field.validator
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable receiver gives 0 for null, so a null name or value does
        // not throw.
        var result = name.hashCode()
        result = 31 * result + displayName.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + if (isEnabled()) 1 else 0
        result = 31 * result + validator.hashCode()
        result = 31 * result + if (isValid) 1 else 0
        result = 31 * result + if (isRequired) 1 else 0
        return result
    }

    open fun isEnabled(): Boolean {
        return enabled
    }

    val isRequired: Boolean
        get() = required

    fun setRequired(required: Boolean): Field<T> {
        this.required = required
        return this
    }

    /**
     * A field that is not required counts as valid even after setValid(false); required fields
     * report the stored flag.
     */
    val isValid: Boolean
        get() = if (isRequired) valid else true

    fun setShowValue(showValue: Any?): Field<T> {
        if (showValue != null) {
            this.showValue = showValue
        }
        return this
    }

    fun setValid(valid: Boolean) {
        this.valid = valid
    }

    fun setValidator(validator: Validator<*>): Field<T> {
        this.validator = validator
        return this
    }

    fun setValue(value: Any?): Field<T> {
        if (value == null) {
            return this
        }
        this.value = value
        return this
    }

    open fun runValidation(): Validator.ValidationResult {
        // A null validator yields a passing result.
        return validator?.validate(value) ?: Validator.ValidationResult()
    }
}
