/*
 * Maps a status string from the remote applicant data onto a fixed set of constants, with UNKNOWN
 * as the fallback.
 */
package com.ixrevan.sns.core.data.source.applicant.remote

import java.util.Locale

internal enum class Status(val value: String) {

    CREATED("created"),
    RETRY("retry"),
    VERIFIED("verified"),
    REJECTED("rejected"),
    UNKNOWN("unknown");

    companion object {

        /**
         * Lowercasing uses Locale.ROOT, so 'Verified' matches in any device locale. Null or
         * unrecognised input gives UNKNOWN.
         */
        fun findByValue(status: String?): Status {
            val lowercased = status?.lowercase(Locale.ROOT)
            return values().firstOrNull { it.value == lowercased } ?: UNKNOWN
        }
    }
}
