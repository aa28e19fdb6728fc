/*
 * Enumerates the five states a user account can be in.
 */
package ru.belnolor.settings.domain.entity

enum class UserStatus {
    ACTIVE,
    DENY,
    NEED_REGISTRATION,
    NEED_MERGE_DUPLICATE,
    UNAUTHORIZED
}
