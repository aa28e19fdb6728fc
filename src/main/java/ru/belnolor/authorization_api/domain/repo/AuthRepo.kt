/*
 * Contract for reading and saving an auth token; getToken may return null.
 */
package ru.belnolor.authorization_api.domain.repo

interface AuthRepo {
  fun getToken(): String?

  fun saveToken(token: String)
}
