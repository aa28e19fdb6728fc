/*
 * Phone number mask for one country code, used to size, normalize and validate input by counting
 * digits against '#' slots.
 */
package com.ixrevan.sns.core.data.model.remote

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Mask(
    val countryCode: String?,
    val masks: List<String>
) : Parcelable {

    val maxLength: Int
        get() {
            // Adds the longest mask's length, the country code's length and 2. For example, a mask
            // of length 7 with code "44" gives 11. An empty masks list makes maxOf throw.
            return (masks.maxOf { it.length } + (countryCode?.length ?: 0) + 2)
        }

    fun getPureNumber(raw: String): String {
        val plain = raw.mapNotNull { if (it.isDigit()) it else null }.joinToString("")
        // Keeps only the digits, then drops a leading country code: "+44 20" with code 44 gives
        // "20".
        return plain.removePrefix(countryCode ?: "")
    }

    fun preparedMask(): Mask {
        val preparedMasks = masks.map {
            val plain = it.replace("[^0-9]", "#")
            plain.replace("(", " ")
                .replace(")", " ")
                .replace("-", " ")
                .replace("+", " ")
                .replace("  ", " ")
                .trim()
        }
        return this.copy(masks = preparedMasks)
    }

    fun validate(rawInput: String): Boolean {
        val pureNumber = getPureNumber(rawInput)
        return masks.any { mask ->
            val count = mask.count { it == '#' }
            count == pureNumber.length
        }
    }
}
