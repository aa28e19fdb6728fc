/*
 * Lists the results GetUserStatusInteractor can return for the current user.
 */
package ru.belnolor.splash.domain.entity

enum class UserStatus {
  ACTIVE,
  DENY,
  NEED_REGISTRATION,
  NEED_MERGE_DUPLICATE,
  UNAUTHORIZED,
}
