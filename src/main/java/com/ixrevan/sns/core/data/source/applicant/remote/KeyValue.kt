package com.ixrevan.sns.core.data.source.applicant.remote

/**
 * Create KeyValue from string using predefined delimeter:
 *
 * Example -
 * val input: String = "test_field_one=3336736"
 * val delimeter: String = "="
 * use: val kv = input.toKeyValue(delimeter)
 * result: kv.key = "test_field_one", kv.value = "3336736"
 */
internal fun String.toKeyValue(delimeter: String): KeyValue? {
    // With "=" as the delimiter, "a=b=c" splits into three parts, and "abc" gives one part.
    val components = split(delimeter)

    // Only exactly two parts form a pair; "a=" yields key "a" with an empty value.
    if (components.size == 2) {
        return KeyValue(components[0], components[1])
    }
    return null
}

internal data class KeyValue(val key: String, val value: String)
