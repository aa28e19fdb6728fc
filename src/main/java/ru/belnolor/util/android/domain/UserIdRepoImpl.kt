/*
 * Keeps one user id string in SharedPreferences under a fixed key.
 */
package ru.belnolor.util.android.domain

import android.content.SharedPreferences
import ru.belnolor.util.domain.UserIdRepo

class UserIdRepoImpl(private val preferences: SharedPreferences) : UserIdRepo {

  companion object {
    private const val PREF_PUSH_USER_ID = "PREF_PUSH_USER_ID"
  }

  /**
   * A missing value reads as an empty string, never null.
   */
  override fun getUserId(): String = preferences.getString(PREF_PUSH_USER_ID, null).orEmpty()

  override fun setUserId(userId: String) {
    preferences
      .edit()
      .putString(PREF_PUSH_USER_ID, userId)
      .apply()
  }
}
