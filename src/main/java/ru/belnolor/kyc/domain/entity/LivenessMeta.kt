/*
 * Data class pairing session fields with a status; equality compares all five properties.
 */
package ru.belnolor.kyc.domain.entity

data class LivenessMeta(
  val baseUrl: String,
  val sessionId: String,
  val pollingInterval: Int,
  val status: Status,
  val token: String,
) {

  enum class Status {
    created, waiting, passed, rejected, error
  }
}
