/*
 * A Field with a null name and a zero display name, plus a link that stays null.
 */
package ru.belnolor.registration.data.form

internal class LinkField<T> protected constructor() : Field<T>(null, 0) {

	val link: Int? = null
}
