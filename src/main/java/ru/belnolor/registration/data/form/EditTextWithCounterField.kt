/*
 * A String Field with a null name, a zero display name, and an inputType and hint that stay null.
 */
package ru.belnolor.registration.data.form

import androidx.annotation.StringRes

internal class EditTextWithCounterField protected constructor() : Field<String>(null, 0) {

    val inputType: EdtInputType? = null

    @StringRes
	val hint: Int? = null
}
