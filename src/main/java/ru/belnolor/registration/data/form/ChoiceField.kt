/*
 * A Field subtype that adds nothing and passes name and display-name resource straight to Field.
 */
package ru.belnolor.registration.data.form

import androidx.annotation.StringRes

internal class ChoiceField<T>(
	name: String,
	@StringRes displayName: Int
) : Field<T>(name, displayName)
