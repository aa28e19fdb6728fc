/*
 * Lists the identifier kinds that verification accepts, each with its request name.
 */
package com.ixrevan.sns.presentation.screen.authVerification

enum class ValidationIdentifierType(val wireName: String) {
    EMAIL("email"),
    PHONE("phone"),
    UNKNOWN("unknown");
    companion object {
        /**
         * The input is lowercased first, so "PHONE" gives PHONE. Null or unknown names give
         * UNKNOWN.
         */
        fun fromValue(type: String?) = values().firstOrNull { it.wireName == type?.lowercase() } ?: UNKNOWN
    }
}
