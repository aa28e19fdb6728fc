/*
 * Keeps the auth token in SharedPreferences under a single fixed key.
 */
package ru.belnolor.authorization.model.repo

import android.content.SharedPreferences
import ru.belnolor.authorization_api.domain.repo.AuthRepo

class AuthRepoImpl(private val preferences: SharedPreferences) : AuthRepo {

    /**
     * apply() commits asynchronously, so the write is not guaranteed on disk when this returns.
     */
    override fun saveToken(token: String) {
        preferences.edit().putString(TOKEN_KEY, token).apply()
    }

    /**
     * Returns null until saveToken has been called.
     */
    override fun getToken(): String? {
        return preferences.getString(TOKEN_KEY, null)
    }

    companion object {
        private const val TOKEN_KEY = "TOKEN_KEY"
    }
}
