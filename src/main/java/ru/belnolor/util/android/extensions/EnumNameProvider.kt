/*
 * Returns an enum constant's declared name, as Enum.name gives it.
 */
package ru.belnolor.util.android.extensions

private object EnumNameProvider : (Enum<*>) -> String {

    override fun invoke(enum: Enum<*>) = enum.name
}
