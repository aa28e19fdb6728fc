/*
 * A String Field with a null name, a zero display name and an isRequired2 flag that is always
 * false.
 */
package ru.belnolor.registration.data.form

internal class TextField protected constructor() : Field<String>(null, 0) {
	val isRequired2 = false
}
