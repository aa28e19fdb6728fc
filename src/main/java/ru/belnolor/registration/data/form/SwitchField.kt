/*
 * A Field for a switch row with an underline flag and an optional link resource. Both are set
 * through chaining setters that return SwitchField, so calls keep its type.
 */
package ru.belnolor.registration.data.form

import androidx.annotation.StringRes

internal class SwitchField<T>(
	name: String,
	@StringRes displayName: Int
) : Field<T>(name, displayName) {

	var isUnderline: Boolean = false
		private set
	var link: Int? = null
		private set

	fun setUnderline(isUnderLine: Boolean): SwitchField<T> {
		isUnderline = isUnderLine
		return this
	}

	fun setLink(link: Int): SwitchField<T> {
		this.link = link
		return this
	}
}
