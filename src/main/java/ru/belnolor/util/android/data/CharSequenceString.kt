/*
 * Wraps a CharSequence so that equality and hashing go by its text content only, ignoring the
 * concrete sequence type and any spans.
 */
package ru.belnolor.util.android.data

class CharSequenceString(val value: CharSequence = "") {

    override fun equals(other: Any?): Boolean {
        return (other as? CharSequenceString)?.value?.toString() == value.toString()
    }

    override fun hashCode(): Int {
        return value.toString().hashCode().times(31 * 17)
    }
}

fun CharSequence.toCharSequenceString(): CharSequenceString = CharSequenceString(this)
