/*
 * Joins values with a delimiter and trims the result, and tests whether a value equals any of a
 * set.
 */
package ru.belnolor.util.extensions

fun joinNonBlank(vararg values: Any, delimeter: String = " "): String {
    val builder = StringBuilder()
    values.forEachIndexed { index, value ->
        val str = value.toString()
        if (str.isNotBlank()) builder.append(str)
        // A blank value still adds its delimiter, so ("a", "", "b") gives "a  b".
        if (index != values.lastIndex) builder.append(delimeter)
    }
    return builder.toString().trim()
}

/**
 * Since others holds no nulls, a null receiver always gives false.
 */
fun Any?.isIn(vararg others: Any) = others.contains(this)
